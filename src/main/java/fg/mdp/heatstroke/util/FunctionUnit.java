package fg.mdp.heatstroke.util;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mdp.core.blueprint.iFragmentActivity;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import fg.mdp.heatstroke.R;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Fragment navigation and string formatting helpers.
 */
public class FunctionUnit extends ScreenFragment
{
    /**
     * Static, so one container id is shared by every FunctionUnit; setContainViewOp changes it for
     * all.
     */
    private static int ContainViewOp = R.id.main_contain;
    private static View mainScreen;

    /**
     * @params mainScreenOp
     **/
    public void setMainScreenOp(View mainScreenOp)
    {
        // Writes a static field, so the last caller's view wins for every instance.
        this.mainScreen = mainScreenOp;
    }

    public void setContainViewOp(int container)
    {
        this.ContainViewOp = container;
    }

    /**
     * Replace the container with scr and add it to the back stack.
     * @params scr
     **/
    public void IntentScreenChildOp(ScreenFragment scr)
    {
        if(scr != null)
        {
            _ParentScreen = scr;
            // The tag is the current time in milliseconds, so tags differ only across calls in
            // different milliseconds.
            String FragmentName = System.currentTimeMillis() + "";
            FragmentManager manager = getFragmentManager();
            FragmentTransaction Transaction = manager.beginTransaction();
            Transaction.replace(ContainViewOp, scr, FragmentName);
            // The back stack entry is named after the screen's class, not the tag.
            Transaction.addToBackStack(scr.getClass().getName());
            Transaction.commit();
        }
    }

    /**
     * Replace the container with scr using the activity's fragment manager.
     * @params scr
     **/
    public void ReplaceScreenChildOpTestByGot(ScreenFragment scr)
    {
        if(scr != null)
        {
            // Unlike IntentScreenChildOp, this uses the activity's manager and leaves the tag and
            // entry name unset.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(ContainViewOp, scr);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Clear all fragments and show scr in the given child container.
     *
     * @param  scr screen
     * **/
    public void ReplaceScreenChildOp(ScreenFragment scr, int childFragmentID)
    {
            // Does nothing unless scr is non-null and the main activity is an iFragmentActivity.
            if (scr != null) {
                Activity activity = systemInfo.getMainActivity();
                if (activity != null && activity instanceof iFragmentActivity) {
                    // Pending UI tasks are cleared before fragments are removed.
                    if (TaskUIWorker != null) {
                        TaskUIWorker.clear();
                    }

                    iFragmentActivity fragmentActivity = (iFragmentActivity) activity;
                    _ParentScreen = scr;
                    fragmentActivity.RemoveAllFragment();
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction Transaction = manager.beginTransaction();
                    Transaction.replace(childFragmentID, scr);
                    _ChildFragmentID = childFragmentID;
                    _ParentScreen = scr;
                    // Not added to the back stack, so back cannot return to the removed screens.
                    Transaction.commit();
                }
            }

    }

    public void RemoveAllFragment() {
        FragmentManager Manager = getFragmentManager();
        while (Manager.getBackStackEntryCount()>0) Manager.popBackStackImmediate();
    }

    @Override
    public void RemoveCurrentFragmentChild() {
        FragmentManager Manager = getChildFragmentManager();
        // Pops at most one entry, and from the child manager only.
        if (Manager.getBackStackEntryCount()>0) Manager.popBackStackImmediate();
    }


    @Override
    protected void goback()
    {
        // The count comes from this fragment's manager; super.goback runs only when that stack is
        // empty.
        if(getFragmentManager().getBackStackEntryCount()> 0){
            getFragmentManager().popBackStackImmediate();
        }else{
            super.goback();
        }

     }

    /***
     *  Convert string to float
     * @String _strNumeral
     */
    public static float roundString(String _strNumeral){
        // Keeps at most two decimals, so "3.14159" becomes 3.14; text that is no number gives 0.
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        Number num  = 0;
        try {
            num = twoDForm.parse(_strNumeral);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Float.valueOf(twoDForm.format(num));
    }

    /***
     * Format a number string with thousands separators.
     * @param number
     * @return #,###.##
     *
     */
    public static String comma(String number){
        // number must not be null; a " (THB)" suffix is removed, so "1234567.891 (THB)" gives
        // "1,234,567.89" with comma grouping.
        double value = NumberUtil.parseDouble(number.replace(" (THB)", ""));

        DecimalFormat formatter = new DecimalFormat("#,###.##");
        return formatter.format(value);
    }

    /***
     * Change string format datetime to parser time
     * @param _createDateString 0000-00-00 00:00:00
     * @return 00:00
     */
    public static String getTime(String _createDateString){
        String time = "";
        if(_createDateString != null && !_createDateString.isEmpty()) {
            try {
                // Takes the part after the first space and keeps hour and minute, so "...
                // 08:05:30" gives "08:05".
                String[] timeArr = _createDateString.split(" ")[1].split("\\:");
                time = timeArr[0] + ":" + timeArr[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                // Input without a space or a colon in the time returns "".
                e.printStackTrace();
            }
        }
        return time;
    }

    /***
     * Change string format datetime to parser date
     * @param _createDateString 0000-00-00 00:00:00
     * @return date part before the first space, with its hyphens as spaces
     */
    public static String getDate(String _createDateString){
        String date = "";
        if(_createDateString != null && !_createDateString.isEmpty()) {
            date = _createDateString.split(" ")[0].replace("-"," ");
        }
        return date;
    }

    /***
     * Change value null
     * @param text
     * @return N/A
     */
    public static String replaceNull(String text){
        // Replaces every occurrence, including inside words, so "nullable" becomes "N/Aable"; null
        // input gives "".
        return (text != null ) ? text.replace("null","N/A") : "";
    }
}
