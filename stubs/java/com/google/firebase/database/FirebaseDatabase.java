// Stand-in for the Firebase realtime database client (not served by any registry here): the
// database is a JSON tree read from the file that the system property "firebase.database.file"
// names, stubs/firebase-database.json by default.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final String DEFAULT_FILE = "stubs/firebase-database.json";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Reads the whole tree anew, so a changed file is seen by the next listener.
     */
    JsonElement readTree() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty(FILE_PROPERTY, DEFAULT_FILE)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
