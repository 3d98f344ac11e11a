/*
 * Parcelable creator for ParcelImpl. createFromParcel passes the whole Parcel to the ParcelImpl
 * constructor to read its state, and newArray returns a ParcelImpl array with size empty slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelImpl(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelImpl[size];
    }
}
