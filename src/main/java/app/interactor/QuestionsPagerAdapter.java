package app.interactor;

import androidx.fragment.app.Fragment;

import c.j.a.h_2;
import c.j.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер страниц компонента
 */
public class QuestionsPagerAdapter extends p {

    /**
     * Коллекция фрагментов страниц
     */
    public final List<Fragment> fragments = new ArrayList<>();

    /**
     * Коллекция заголовков страниц
     */
    public final List<String> titles = new ArrayList<>();

    /**
     * Конструктор класса
     *
     * @param fm менеджер фрагментов
     */
    public QuestionsPagerAdapter(h_2 fm) {
        super(fm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int c() {
        // The count comes from fragments; titles needs at least as many entries, or d throws
        // IndexOutOfBoundsException.
        return fragments.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }
}
