/*
 * A plain immutable value; neither field is checked, so either one may be null.
 */
package draftgrid;

/**
 * One cell of the draft grid: the thumbnail path and the label shown under it.
 */
public final class DraftItem {
    public final String imagePath;
    public final String label;

    public DraftItem(String imagePath, String label) {
        this.imagePath = imagePath;
        this.label = label;
    }
}
