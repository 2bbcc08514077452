/*
 * Drawer entry whose look is set in the constructor from a DrawerSection. Every item shares a
 * white selected color, grey text and green selected text; the section then picks a normal icon, a
 * selected icon and a name string. The section is kept in a field, so the item can later report
 * which of the five sections it was built for.
 */
package app.ui.drawer;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import ru.melrano.directline.R;

public class DrawerItem extends PrimaryDrawerItem {

    public DrawerSection section;

    public DrawerItem(DrawerSection section) {
        withSelectedColorRes(R.color.white);
        withTextColorRes(R.color.grey_drawer_text);
        withSelectedTextColorRes(R.color.green);
        this.section = section;
        // Each of the five sections has its own case, so every item gets both icons and a name; LK
        // is the last case, so it needs no break.
        switch (section) {
            case LIST:
                withIcon(R.drawable.ic_list_d);
                withSelectedIcon(R.drawable.ic_list_a);
                withName(R.string.drawer_item_questions);
                break;
            case CHAT:
                withIcon(R.drawable.ic_chat_d);
                withSelectedIcon(R.drawable.ic_chat_a);
                withName(R.string.drawer_item_chat);
                break;
            case ASK:
                withIcon(R.drawable.ic_new_ask_d);
                withSelectedIcon(R.drawable.ic_new_ask_a);
                withName(R.string.drawer_item_ask);
                break;
            case TRANSLATION:
                withIcon(R.drawable.ic_trans_d);
                withSelectedIcon(R.drawable.ic_trans_a);
                withName(R.string.drawer_item_translations);
                break;
            case LK:
                withIcon(R.drawable.ic_lk_d);
                withSelectedIcon(R.drawable.ic_lk_a);
                withName(R.string.drawer_item_lk);
        }
    }

    public enum DrawerSection {
        LIST,
        CHAT,
        ASK,
        TRANSLATION,
        LK
    }

}
