/*
 * Parcelable view state that wraps a parent saved state and adds a map of named Bundle values.
 * writeToParcel writes the parent state, then the entry count, then all keys and all bundles as
 * two parallel arrays. The private parcel constructor reads them back in that same order and pairs
 * them by index. Callers add and read entries through the public states map.
 */
package expandable.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/** Saved state that carries extra named {@link Bundle}s next to the parent state. */
public class ExtendableSavedState extends AbsSavedState {

  /**
   * Starts empty for a fresh state; when restored from a parcel, it is sized to the stored entry
   * count.
   */
  public final SimpleArrayMap<String, Bundle> states;

  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    // The count is read before the arrays because it sizes both; reading in any order other than
    // the one writeToParcel uses would misalign every later value.
    int elements = in.readInt();
    String[] keys = new String[elements];
    in.readStringArray(keys);
    Bundle[] states = new Bundle[elements];
    in.readTypedArray(states, Bundle.CREATOR);

    this.states = new SimpleArrayMap<>(elements);
    for (int i = 0; i < elements; i++) {
      // Keys and bundles are paired by index, so with two entries keys[1] is put with states[1],
      // just as they were taken from the map.
      this.states.put(keys[i], states[i]);
    }
  }

  public ExtendableSavedState(Parcelable source) {
    super(source);
    states = new SimpleArrayMap<>();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(getSuperState(), flags);
    final int size = states.size();
    dest.writeInt(size);
    String[] keys = new String[size];
    Bundle[] states = new Bundle[size];
    for (int i = 0; i < size; i++) {
      keys[i] = this.states.keyAt(i);
      states[i] = this.states.valueAt(i);
    }
    dest.writeStringArray(keys);
    dest.writeTypedArray(states, 0);
  }

  /**
   * As a ClassLoaderCreator it can receive a class loader from the caller; the one-argument
   * variant passes null to the same constructor.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {

    @Override
    public ExtendableSavedState createFromParcel(Parcel in) {
      return new ExtendableSavedState(in, null);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
      return new ExtendableSavedState(in, loader);
    }

    @Override
    public ExtendableSavedState[] newArray(int size) {
      return new ExtendableSavedState[size];
    }
  };

  @Override
  public String toString() {
    // The identity hash in hex tells instances apart, and the map's own text follows it.
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states=" + states + "}";
  }
}
