/*
 * Parceler wrapper that lets an Ingredients object cross an Android Parcel, for example as an
 * Intent extra. write emits an identity number, then the ingredient name and the checked flag, and
 * read consumes them in the same order. An IdentityCollection maps objects to numbers, so an
 * object met twice in one pass is written once and read back as the same instance.
 * Recipe$$Parcelable calls write and read directly with its own shared map.
 */
package com.lanrolin.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Ingredients$$Parcelable implements Parcelable, ParcelWrapper<Ingredients> {

	private Ingredients ingredients$$0;

	public Ingredients$$Parcelable(Ingredients ingredients$$2) {
		ingredients$$0 = ingredients$$2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(ingredients$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(Ingredients ingredients$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(ingredients$$1);
		// The object was already written in this pass, so only its identity goes out and read
		// returns the earlier instance.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(ingredients$$1));
			parcel$$1.writeString((String) InjectionUtil.getField(String.class, Ingredients.class, ingredients$$1, "ingredient"));
			// The boolean is written as an int, 1 for true and 0 for false; read treats only 1 as
			// true.
			parcel$$1.writeInt((Boolean) InjectionUtil.getField(boolean.class, Ingredients.class, ingredients$$1, "isChecked") ? 1 : 0);
		}
	}

	public static Ingredients read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
		int identity$$1 = parcel$$2.readInt();
		if (identityMap$$1.containsKey(identity$$1)) {
			// A reserved entry means this instance is still being built further up the stack, so
			// returning it would hand back a half-filled object.
			if (identityMap$$1.isReserved(identity$$1)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
			return (Ingredients) identityMap$$1.get(identity$$1);
		}
		// The new object sits under a reserved key while its fields are read, and is filed under
		// the parcel's identity only at the end.
		int assignedIdentity$$0 = identityMap$$1.reserve();
		Ingredients ingredients$$3 = new Ingredients();
		identityMap$$1.put(assignedIdentity$$0, ingredients$$3);
		InjectionUtil.setField(Ingredients.class, ingredients$$3, "ingredient", parcel$$2.readString());
		InjectionUtil.setField(Ingredients.class, ingredients$$3, "isChecked", parcel$$2.readInt() == 1);
		identityMap$$1.put(identity$$1, ingredients$$3);
		return ingredients$$3;
	}

	@Override
	public Ingredients getParcel() {
		return ingredients$$0;
	}

	public static final Parcelable.Creator<Ingredients$$Parcelable> CREATOR = new Creator<Ingredients$$Parcelable>() {
		@Override
		public Ingredients$$Parcelable[] newArray(int size) {
			return new Ingredients$$Parcelable[size];
		}

		@Override
		public Ingredients$$Parcelable createFromParcel(Parcel parcel$$3) {
			return new Ingredients$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
