package app.fileutil.comparator;

import java.util.Comparator;

/**
 * Base of the file comparators; subclasses compare two File objects.
 */
public abstract class AbstractFileComparator implements Comparator<Object> {
}
