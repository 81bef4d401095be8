/*
 * Wraps one drawable resource id that the adapters pass to setImageResource.
 */
package unnamed;

public class DrawableItem {

    private final int image;

    public DrawableItem(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
