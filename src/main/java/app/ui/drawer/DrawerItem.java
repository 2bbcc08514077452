package app.ui.drawer;

import e.d.c.v.f_2;

import ru.melrano.directline.R;

public class DrawerItem extends f_2 {

    public DrawerSection section;

    public DrawerItem(DrawerSection section) {
        // Colors are set before the section switch, so every section shares them.
        l = e.d.c.t.b_2.d(R.color.white);
        m = e.d.c.t.b_2.d(R.color.grey_drawer_text);
        n = e.d.c.t.b_2.d(R.color.green);
        this.section = section;
        // There is no default branch. A new DrawerSection value gives an item with no drawables or
        // title.
        switch (section) {
            case LIST:
                q(R.drawable.ic_list_d);
                s(R.drawable.ic_list_a);
                r(R.string.drawer_item_questions);
                break;
            case CHAT:
                q(R.drawable.ic_chat_d);
                s(R.drawable.ic_chat_a);
                r(R.string.drawer_item_chat);
                break;
            case ASK:
                q(R.drawable.ic_new_ask_d);
                s(R.drawable.ic_new_ask_a);
                r(R.string.drawer_item_ask);
                break;
            case TRANSLATION:
                q(R.drawable.ic_trans_d);
                s(R.drawable.ic_trans_a);
                r(R.string.drawer_item_translations);
                break;
            case LK:
                q(R.drawable.ic_lk_d);
                s(R.drawable.ic_lk_a);
                r(R.string.drawer_item_lk);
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
