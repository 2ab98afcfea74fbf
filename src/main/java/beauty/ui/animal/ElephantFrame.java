/*
 * Base for activities that host one fragment container, R.id.e. On a fresh create or a new intent,
 * it instantiates by reflection the fragment class named in the "class" extra, gives it the
 * "bundle" extra as arguments, and swaps it into the container. showFragment reuses a fragment
 * already registered under the tag and passes it to commitFragment, which replaces the container's
 * content in one transaction. The back key pops the fragment back stack before falling back to
 * Elephant's handling. Activity results are forwarded to every added fragment.
 */
package beauty.ui.animal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.editor.beauty.photo.effect.R;

import java.util.List;

public abstract class ElephantFrame extends Elephant {

    /**
     * 是否以新的Task启动的APP
     */
    private boolean newTaskLaunch = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes no saved state, so every new intent is handled as if the activity were fresh.
        handleIntent(intent, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent(), savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 处理各种Intent
     */
    void handleIntent(Intent intent, Bundle savedInstanceState) {
        // A restored activity skips intent handling, because the fragment manager brings back the
        // fragments it showed before.
        if ((savedInstanceState == null)) {
            if (intent != null) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
                    newTaskLaunch = true;
                }
            }
            FragmentManager fragMan = getSupportFragmentManager();
            List<Fragment> frags = fragMan.getFragments();
            if (frags != null && frags.size() == 0) {
            }

            if (intent != null && intent.getStringExtra("class") != null) {
                String className = intent.getStringExtra("class");
                Bundle opts = intent.getBundleExtra("bundle");
                intent.getData();
                try {
                    Class<?> cls = Class.forName(className);
                    // The class name is also the tag, so a later intent naming the same class
                    // reuses the fragment in place; false becomes commitFragment's addToBackStack,
                    // and transit 1 means no custom animation.
                    showFragment((Class<? extends Fragment>) cls, opts, cls.getName(), false, 1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }


        }
    }


    public void showFragment(Class<? extends Fragment> fragmentClass, Bundle args, String tag, boolean immediate, int transit) {
        Fragment instance = getSupportFragmentManager().findFragmentByTag(tag);
        // A tagged fragment that is being removed is not reused; if instantiation fails, for
        // example for a class that is not a Fragment, the error is printed and nothing is
        // committed.
        if (instance == null || instance.isRemoving()) {
            try {
                instance = Fragment.instantiate(this, fragmentClass.getName(), args);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        commitFragment(instance, tag, immediate, transit);
    }

    /**
     * 提交Fragment
     *
     * @param fragment       要提交的Fragment
     * @param tag            Fragment的Tag
     * @param addToBackStack 是否加入回退栈
     * @param transit        动画类型
     */
    public void commitFragment(Fragment fragment, String tag, boolean addToBackStack, int transit) {
        try {
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction trans = fragMan.beginTransaction();
            if (addToBackStack) {
                // Entry names only need to differ, because the back handling pops the stack by
                // order, not by name.
                trans.addToBackStack("F#" + System.currentTimeMillis());
            }
            List<Fragment> frags = fragMan.getFragments();
            if ((frags != null) && (frags.size() > 0)) {
                // The fade for transit 2 is applied only when fragments already exist, so the
                // first fragment appears without animation.
                switch (transit) {
                    case 2:
                        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    default:
                        break;
                }
            }
            // Replace removes what R.id.e holds and adds this fragment under the tag; the commit
            // after it is asynchronous and throws IllegalStateException if made after the state
            // was saved, which the catch only prints.
            trans.replace(R.id.e, fragment, tag);

            //commit
            trans.commit();

        } catch (RuntimeException ee) {
            ee.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int entryCount = fragmentManager.getBackStackEntryCount();
            // Because of this pop, Elephant.handleBack is reached only with an empty back stack
            // and goes straight to finishing or the root handling.
            if (entryCount > 0) {
                fragmentManager.popBackStack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fm = getSupportFragmentManager();

        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // getFragments can contain null entries, hence the check; each added fragment gets
                // the same request and result codes, whichever fragment started the request.
                if ((fragment != null) && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
