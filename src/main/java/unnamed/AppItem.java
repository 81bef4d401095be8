/*
 * An immutable name and link pair for one listed app; AppListAdapter shows the name and opens the
 * link.
 */
package unnamed;

public class AppItem {

    private final String name, link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
