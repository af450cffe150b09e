package cc.pelvavio.waaa.event;

/**
 * Posted by the search screens with the text to search for.
 */
public class SearchEvent {
    public String searchText;

    public SearchEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
