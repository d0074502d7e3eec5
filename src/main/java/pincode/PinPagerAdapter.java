package pincode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.zipsearch.R;
import app.zipsearch.ui.ZipFragment;
import app.zipsearch.ui.ZipFragment2;

/**
 * Two tabs: position 1 shows ZipFragment2, every other position shows ZipFragment.
 */
public class PinPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] titleIds = {R.string.tab_text_1,R.string.tab_text_2};
    private final Context context;

    /**
     *
     * @param fm
     *  The fragment manager that will interact with this adapter.
     *
     * @param behavior
     *  Determines how the adapter's child fragments will interact with other fragments
     *  managed by its fragment manager. Set to BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT for normal use. This is always a constant.
     *  BEHAVIOR_SET_USER_VISIBLE_HINT is deprecated. Please use BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT instead.
     *
     * @param context
     *  the context.
     *
     */
    public PinPagerAdapter(FragmentManager fm, int behavior, Context context) {
        super(fm, behavior);
        this.context = context;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // The tab count comes from titleIds. A new tab needs both a title here and a case in
        // getItem.
        return titleIds.length;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        switch (position) {
            case 1: return ZipFragment2.newInstance(position);
            default: return ZipFragment.newInstance(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below getCount, or the array index throws.
        return context.getResources().getString(titleIds[position]);
    }

}
