package app.fileutil.comparator;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class ReverseFileComparator extends AbstractFileComparator implements Serializable {

    public final Comparator<File> delegate;

    /**
     * Null is rejected here, so compare never runs without a delegate.
     */
    public ReverseFileComparator(Comparator<File> delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate comparator is missing");
        }
        this.delegate = delegate;
    }

    /**
     * Both arguments must be File instances, or the casts throw ClassCastException. Swapping them
     * turns an ascending order into a descending one.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        // reverse the parameter order
        return this.delegate.compare((File)obj2, (File)obj1);
    }

    /**
     * String representation of this file comparator.
     * @return String representation of this file comparator
     */
    @Override
    public String toString() {
        return super.toString() + "[" + this.delegate.toString() + "]";
    }
}
