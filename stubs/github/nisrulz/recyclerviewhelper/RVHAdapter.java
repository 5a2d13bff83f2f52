// Stand-in for the RecyclerViewHelper library (github.nisrulz), which no registry here serves.
package github.nisrulz.recyclerviewhelper;

/**
 * Implemented by an adapter whose items RVHItemTouchHelperCallback can move.
 */
public interface RVHAdapter {
    /**
     * Moves the item at fromPosition to toPosition; returns true when it moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
