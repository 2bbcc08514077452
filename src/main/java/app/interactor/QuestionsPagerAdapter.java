package app.interactor;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер страниц компонента
 */
public class QuestionsPagerAdapter extends FragmentStatePagerAdapter {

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
    public QuestionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // The count comes from fragments; titles needs at least as many entries, or getPageTitle throws
        // IndexOutOfBoundsException.
        return fragments.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
