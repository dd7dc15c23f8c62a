/*
 * Parceler wrapper that moves a Recipe through an Android Parcel field by field. write and read
 * walk one fixed order: timeOfPreparation, month, timeOfCook, imageUrl, name, the ingredient list,
 * isFav, objectId, isFreez, then preparation. A change on one side must be mirrored on the other,
 * or every later field is read from the wrong place. Fields are read and set by name through
 * InjectionUtil rather than through Recipe's getters and setters. Each ingredient goes through
 * Ingredients$$Parcelable with the same IdentityCollection, so an Ingredients object listed twice
 * is sent once and restored as one shared instance.
 */
package com.lanrolin.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Recipe$$Parcelable implements Parcelable, ParcelWrapper<Recipe> {

	private Recipe recipe$$0;

	public Recipe$$Parcelable(Recipe recipe$$2) {
		recipe$$0 = recipe$$2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(recipe$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(Recipe recipe$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(recipe$$1);
		// This Recipe was already written in this pass, so only its identity number is written.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(recipe$$1));
			parcel$$1.writeInt((Integer) InjectionUtil.getField(int.class, Recipe.class, recipe$$1, "timeOfPreparation"));
			parcel$$1.writeInt((Integer) InjectionUtil.getField(int.class, Recipe.class, recipe$$1, "month"));
			parcel$$1.writeInt((Integer) InjectionUtil.getField(int.class, Recipe.class, recipe$$1, "timeOfCook"));
			parcel$$1.writeString((String) InjectionUtil.getField(String.class, Recipe.class, recipe$$1, "imageUrl"));
			parcel$$1.writeString((String) InjectionUtil.getField(String.class, Recipe.class, recipe$$1, "name"));
			// A null list is marked with size -1 so it reads back as null. An empty list writes 0
			// and reads back as an empty ArrayList.
			if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Ingredients>>(), Recipe.class, recipe$$1, "ingredients") == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Ingredients>>(), Recipe.class, recipe$$1, "ingredients").size());
				for (Ingredients ingredients : InjectionUtil.getField(new InjectionUtil.GenericType<List<Ingredients>>(), Recipe.class, recipe$$1, "ingredients")) {
					Ingredients$$Parcelable.write(ingredients, parcel$$1, flags$$0, identityMap$$0);
				}
			}
			// Booleans travel as the ints 1 and 0.
			parcel$$1.writeInt((Boolean) InjectionUtil.getField(boolean.class, Recipe.class, recipe$$1, "isFav") ? 1 : 0);
			parcel$$1.writeString((String) InjectionUtil.getField(String.class, Recipe.class, recipe$$1, "objectId"));
			parcel$$1.writeInt((Boolean) InjectionUtil.getField(boolean.class, Recipe.class, recipe$$1, "isFreez") ? 1 : 0);
			parcel$$1.writeString((String) InjectionUtil.getField(String.class, Recipe.class, recipe$$1, "preparation"));
		}
	}

	public static Recipe read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
		int identity$$1 = parcel$$2.readInt();
		if (identityMap$$1.containsKey(identity$$1)) {
			// A reserved identity means this Recipe is still being built, so the data points back
			// at an unfinished object and reading stops.
			if (identityMap$$1.isReserved(identity$$1)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
			return (Recipe) identityMap$$1.get(identity$$1);
		}
		// The new Recipe sits under a reserved key while its fields are read, so any nested read
		// can tell that it is incomplete.
		int assignedIdentity$$0 = identityMap$$1.reserve();
		Recipe recipe$$3 = new Recipe();
		identityMap$$1.put(assignedIdentity$$0, recipe$$3);
		InjectionUtil.setField(Recipe.class, recipe$$3, "timeOfPreparation", parcel$$2.readInt());
		InjectionUtil.setField(Recipe.class, recipe$$3, "month", parcel$$2.readInt());
		InjectionUtil.setField(Recipe.class, recipe$$3, "timeOfCook", parcel$$2.readInt());
		InjectionUtil.setField(Recipe.class, recipe$$3, "imageUrl", parcel$$2.readString());
		InjectionUtil.setField(Recipe.class, recipe$$3, "name", parcel$$2.readString());
		int size$$0 = parcel$$2.readInt();
		// A size of -1 restores null. For a size of 2, the loop reads two Ingredients entries in a
		// row, each starting with its own identity number.
		List<Ingredients> list$$0 = size$$0 < 0 ? null : new ArrayList<Ingredients>(size$$0);
		for (int i$$0 = 0;i$$0 < size$$0;i$$0++) {
			list$$0.add(Ingredients$$Parcelable.read(parcel$$2, identityMap$$1));
		}
		InjectionUtil.setField(Recipe.class, recipe$$3, "ingredients", list$$0);
		InjectionUtil.setField(Recipe.class, recipe$$3, "isFav", parcel$$2.readInt() == 1);
		InjectionUtil.setField(Recipe.class, recipe$$3, "objectId", parcel$$2.readString());
		InjectionUtil.setField(Recipe.class, recipe$$3, "isFreez", parcel$$2.readInt() == 1);
		InjectionUtil.setField(Recipe.class, recipe$$3, "preparation", parcel$$2.readString());
		// The Recipe is filed under the identity written in the parcel only after all its fields
		// are set.
		identityMap$$1.put(identity$$1, recipe$$3);
		return recipe$$3;
	}

	@Override
	public Recipe getParcel() {
		return recipe$$0;
	}

	public static final Parcelable.Creator<Recipe$$Parcelable> CREATOR = new Creator<Recipe$$Parcelable>() {
		@Override
		public Recipe$$Parcelable[] newArray(int size) {
			return new Recipe$$Parcelable[size];
		}

		@Override
		public Recipe$$Parcelable createFromParcel(Parcel parcel$$3) {
			// Each top-level read starts a fresh IdentityCollection, so identities are shared only
			// within one parcel.
			return new Recipe$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
