/*
 * Picker items that form a tree through their parent and children links.
 */
package easier.window.dialog.time;

import top.defaults.view.PickerView;
import java.util.List;

public interface Division extends PickerView.PickerItem {

    List<Division> getChildren();

    String getName();

    Division getParent();

    public static  class Helper {
        /**
         * Joins the text of each item from the root down, with no separator; for root "A", child
         * "B" and grandchild "C", calling it on "C" gives "ABC".
         */
        public static String getCanonicalName(Division division) {
            Division sub = division;
            StringBuilder builder = new StringBuilder(division.getText());
            while (null != sub.getParent()){
                sub = sub.getParent();
                builder.insert(0,sub.getText());
            }
            return builder.toString();
        }
    }

}
