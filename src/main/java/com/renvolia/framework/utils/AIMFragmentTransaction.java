package com.renvolia.framework.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvolia.framework.R;
import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.controller.fragment.AimFragment;

/**
 * Replaces the content of the host's R.id.lytContentFrame with a new instance of a fragment class.
 * The fragment's tag is fragmentClass.toString(), which is what getFragment(tag, args) looks for.
 */
public class AIMFragmentTransaction {

    private final Class fragmentClass;
    private final FragmentManager fragmentManager;
    private final Bundle args;
    private final boolean addToBackStack;

    private AIMFragmentTransaction(Builder builder) {
        fragmentClass = builder.fragmentClass;
        fragmentManager = builder.fragmentManager;
        args = builder.args;
        addToBackStack = builder.addToBackStack;
    }

    /**
     * Commits allowing state loss, as the callers switch screens from sign-in callbacks that can
     * arrive after the host has saved its state.
     */
    public void execute() {
        Fragment fragment;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass, e);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        String tag = fragmentClass.toString();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lytContentFrame, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static class Builder {
        private final Class fragmentClass;
        private final FragmentManager fragmentManager;
        private Bundle args;
        private boolean addToBackStack = false;

        /**
         * For a fragment in the activity's content.
         */
        public Builder(Class fragmentClass, AimFragmentActivity host) {
            this.fragmentClass = fragmentClass;
            this.fragmentManager = host.getSupportFragmentManager();
        }

        /**
         * For a fragment inside another fragment's content.
         */
        public Builder(Class fragmentClass, AimFragment host) {
            this.fragmentClass = fragmentClass;
            this.fragmentManager = host.getChildFragmentManager();
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public Builder setArgs(Bundle args) {
            this.args = args;
            return this;
        }

        public AIMFragmentTransaction build() {
            return new AIMFragmentTransaction(this);
        }
    }
}
