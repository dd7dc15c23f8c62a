// Stand-in for the Firebase realtime database client: handed to onCancelled when a read fails.
package com.google.firebase.database;

public class DatabaseError {
}
