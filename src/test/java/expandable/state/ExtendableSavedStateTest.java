package expandable.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    /**
     * The parcel is rewound to 0 before returning; otherwise reading would start at its end and
     * find nothing.
     */
    private static Parcel written() {
        Bundle parent = new Bundle();
        parent.putInt("scroll", 42);
        ExtendableSavedState state = new ExtendableSavedState(new ParentState(parent));
        Bundle first = new Bundle();
        first.putString("text", "hello");
        Bundle second = new Bundle();
        second.putBoolean("open", true);
        state.states.put("first", first);
        state.states.put("second", second);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    private static void assertRestored(ExtendableSavedState restored) {
        assertEquals(2, restored.states.size());
        assertEquals("hello", restored.states.get("first").getString("text"));
        assertEquals(true, restored.states.get("second").getBoolean("open"));
        // The super state must come back as a ParentState with its own bundle intact.
        assertEquals(42, ((ParentState) restored.getSuperState()).values.getInt("scroll"));
    }

    @Test
    public void parentStateAndNamedBundlesSurviveAParcelThroughBothCreatorForms() {
        // Each creator form gets its own freshly written parcel, since reading one advances its
        // position.
        ClassLoader loader = ExtendableSavedStateTest.class.getClassLoader();
        assertRestored(((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(written(), loader));

        assertRestored(ExtendableSavedState.CREATOR.createFromParcel(written()));
    }

    /** A parent view's own saved state. */
    public static class ParentState implements Parcelable {
        final Bundle values;

        ParentState(Bundle values) {
            this.values = values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(values);
        }

        public static final Creator<ParentState> CREATOR = new Creator<ParentState>() {
            @Override
            public ParentState createFromParcel(Parcel in) {
                return new ParentState(in.readBundle(ParentState.class.getClassLoader()));
            }

            @Override
            public ParentState[] newArray(int size) {
                return new ParentState[size];
            }
        };
    }
}
