/*
 * Static helpers that let any screen reach the single MainActivity found through
 * systemInfo.getMainActivity(). One group toggles its add, back and logout buttons; the other
 * swaps fragments in the one container held in ContainViewOp through that activity's support
 * fragment manager. Each call depends on that main activity being set, and the button helpers only
 * work when it is a MainActivity.
 */
package fg.mdp.heatstroke.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

import fg.mdp.heatstroke.R;
import fg.mdp.heatstroke.activity.MainActivity;

public class ScreenUtil extends ScreenFragment{

    /**
     * Static, so one value is shared by every caller for the life of the process; it starts false.
     */
    public static boolean isCanUseInternet = false;

    /***
     * This method hide button add in MainActivity.
     */
    public static void hideAdd(){
        // A null main activity throws a NullPointerException that is printed and ignored, so the
        // call does nothing; an activity that is not a MainActivity throws a ClassCastException,
        // which is not caught here.
        try {
            ((MainActivity) systemInfo.getMainActivity()).hideAdd();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /***
     * This method show button add in MainActivity
     */
    public static void showAdd(){
        try {
            ((MainActivity) systemInfo.getMainActivity()).showAdd();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /***
     * This method hide button back in MainActivity
     */
    public static void hideBack(){
        try {
            ((MainActivity)systemInfo.getMainActivity()).hideBack();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /***
     * This method show button back in MainActivity
     */
    public static void showBack(){
        try {
            ((MainActivity)systemInfo.getMainActivity()).showBack();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public static void hideLogout(){
        try {
            ((MainActivity)systemInfo.getMainActivity()).hideLogout();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public static void showLogout(){
        try {
            ((MainActivity)systemInfo.getMainActivity()).showLogout();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Every navigation helper below uses this container id; unlike the one in FunctionUnit it has
     * no setter.
     */
    private static int ContainViewOp = R.id.main_contain;

    /**
     * Replace screen op
     *
     * @param scr
     */
    public static void ReplaceScreenOP(ScreenFragment scr){

        if(scr != null) {
            // Clearing the existing fragments first makes scr the new root; nothing catches a null
            // main activity here, so that throws.
            systemInfo.getMainActivity().RemoveAllFragment();
            FragmentManager manager = systemInfo.getMainActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(ContainViewOp, scr);
            // No back stack entry is added, so pressing back does not return to the cleared
            // screens.
            transaction.commit();
        }
    }

    /***
     * Replace the container with scr and add it to the back stack.
     *
     * **/
    public static void IntentScreenOP(ScreenFragment scr){
        if(scr != null) {

            FragmentManager manager = systemInfo.getMainActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(ContainViewOp,scr);
            // The null name means back simply pops this transaction and restores the previous
            // fragment.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /***
     *
     * Show animation right
     *
     * @param scr
     */
    public static void IntentScreenRightanim(ScreenFragment scr){
        if(scr != null) {
            FragmentManager manager = systemInfo.getMainActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Animations must be set before replace to apply to it; the order is enter, exit, pop
            // enter, pop exit, so scr slides in from the right and back reverses it.
            transaction.setCustomAnimations(R.anim.translate_from_right,R.anim.translate_to_left,R.anim.translate_from_left,R.anim.translate_to_right);
            transaction.replace(ContainViewOp,scr);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /***
     * Show animation right
     * @param scr
     */
    public static void IntentScreenRightanimAdd(ScreenFragment scr){
        if(scr != null) {
            FragmentManager manager = systemInfo.getMainActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.translate_from_right,R.anim.translate_to_left,R.anim.translate_from_left,R.anim.translate_to_right);
            // Add keeps the current fragment in the container under scr, so back removes only scr.
            transaction.add(ContainViewOp,scr);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /***
     * Show animation left
     * @param scr
     */
    public static void IntentScreenLeftanim(ScreenFragment scr){
        if(scr != null) {
            FragmentManager manager = systemInfo.getMainActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Mirrored pairs: scr enters from the left, and back slides it out to the left.
            transaction.setCustomAnimations(R.anim.translate_from_left,R.anim.translate_to_right,R.anim.translate_from_right,R.anim.translate_to_left);
            transaction.replace(ContainViewOp,scr);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
