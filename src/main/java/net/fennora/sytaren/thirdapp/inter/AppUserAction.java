package net.fennora.sytaren.thirdapp.inter;

/**
 * What the user does with the app entries of the home.
 */
public interface AppUserAction {

    /**
     * Moves the home to one of its pages, e.g. back to the first page after the apps were cleared
     * or a new account logged in.
     */
    interface NavigateLisener {
        void onNavigate(int index);
    }
}
