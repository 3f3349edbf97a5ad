/*
 * Saved view state that carries a collection of Bundles keyed by String in addition to the parent
 * state, so it can be written to and rebuilt from a Parcel. writeToParcel writes the parent state,
 * the entry count, all keys as one string array and all Bundles as one typed array. The Parcel
 * constructor reads the count, keys and Bundles in that order after super(in, loader) and puts
 * each pair back. CREATOR routes to that constructor and passes a null class loader when none is
 * given.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import viewstate.AbstractSavedState;

public final class ExtendableSavedState extends AbstractSavedState {

	public final androidx.collection.a_2<String, Bundle> states;

	public ExtendableSavedState(Parcelable parcelable) {
		super(parcelable);
		this.states = new androidx.collection.a_2<>();
	}

	@Override
	public String toString() {
		return "ExtendableSavedState{"
				+ Integer.toHexString(System.identityHashCode(this))
				+ " states=" + this.states + "}";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The count, keys and Bundles are written in the order the Parcel constructor reads them
		// after super(in, loader).
		parcel.writeParcelable(superState, flags);
		androidx.collection.a_2<String, Bundle> array = this.states;
		final int n = array.size();
		parcel.writeInt(n);

		String[] strings = new String[n];
		Bundle[] bundles = new Bundle[n];
		for (int i = 0; i < n; i++) {
			// A single index fills both arrays, so each key stays aligned with its Bundle.
			strings[i] = array.j(i);
			bundles[i] = array.l(i);
		}
		parcel.writeStringArray(strings);
		parcel.writeTypedArray(bundles, 0);
	}

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
		@Override
		public Object createFromParcel(Parcel in, ClassLoader loader) {
			return new ExtendableSavedState(in, loader);
		}

		@Override
		public Object createFromParcel(Parcel in) {
			return new ExtendableSavedState(in, null);
		}

		@Override
		public Object[] newArray(int size) {
			return new ExtendableSavedState[size];
		}
	};

	public ExtendableSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);

		final int N = in.readInt();
		String[] keys = new String[N];
		in.readStringArray(keys);
		Bundle[] bundles = new Bundle[N];
		// Both arrays are sized from the count just read, and element i of each is paired again by
		// put in the loop below.
		in.readTypedArray(bundles, Bundle.CREATOR);

		this.states = new androidx.collection.a_2<>(N);
		for (int i = 0; i < N; i++) {
			this.states.put(keys[i], bundles[i]);
		}
	}

}
