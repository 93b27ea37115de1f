/*
 * Holds a category title and the design names in it, as read from the themes index;
 * SmokeAdapter.findAll resolves the names to SmokeItem objects.
 */
package unnamed;

import java.util.List;

/**
 * A titled group of smoke designs, listed by design name.
 */
public class SmokeCategory {
    public String title;
    public List<String> images;

    public SmokeCategory(String title, List<String> images) {
        this.title = title;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }
}
