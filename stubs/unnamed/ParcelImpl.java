// Stand-in for versionedparcelable's ParcelImpl under the name the copied ParcelImpl.CREATOR uses:
// the real class, with its parcel constructor open to the copy.
package unnamed;

import android.os.Parcel;

public class ParcelImpl extends androidx.versionedparcelable.ParcelImpl {
    public ParcelImpl(Parcel parcel) {
        super(parcel);
    }
}
