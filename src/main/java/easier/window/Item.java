package easier.window;

/**
 * One choosable entry: an id for the program, a value to show, and whether it is checked.
 */
public class Item {
    private final String id;
    private final String value;
    private boolean checked;

    public Item(String id, String value, boolean checked) {
        this.id = id;
        this.value = value;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
