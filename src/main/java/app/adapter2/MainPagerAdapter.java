/*
 * Supplies the three tabs of the saver screen: position 0 lists image statuses, 1 video statuses
 * and 2 the message form. The tab count comes from the constructor. FragmentPagerAdapter calls
 * getItem only when it holds no fragment for a position yet, so each call builds a fresh fragment.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.ImageStatusFragment;
import app.fragment.MessageFragment;
import app.fragment.VideoStatusFragment;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Saver_MainActivity;

public class MainPagerAdapter extends FragmentPagerAdapter {
    int count;
    Saver_MainActivity activity;

    @Override
    public int getCount() {
        return this.count;
    }

    public MainPagerAdapter(FragmentManager fragmentManager, Saver_MainActivity mainActivity, int count) {
        super(fragmentManager);
        this.activity = mainActivity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ImageStatusFragment();
        }
        if (position == 1) {
            return new VideoStatusFragment();
        }
        // Any position other than 0, 1 or 2 gets null.
        if (position != 2) {
            return null;
        }
        return new MessageFragment();
    }
}
