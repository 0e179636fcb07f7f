/*
 * Abstract base for the FM screens' fragments. On creation it copies the application object, its
 * data preferences and its session into protected fields for subclasses. It keeps one program-list
 * dialog reference: each open dismisses the previous dialog before showing a new one. The progress
 * dialog is created on first use and reused after that. Subclasses supply onDialogDissmiss;
 * FmDownloadFragment reloads its list and totals in it.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;

import java.util.List;

public abstract class FmBaseFragment extends Fragment
{
    private FmProgramListDialog listDialog;
    
    private ProgressDialog progressDialog;
    
    protected SessionManager session;
    
    protected DataPreferences dp;
    
    protected MyApplication myApp;
    
    abstract public void onDialogDissmiss();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // These are filled before super.onCreate, so they are set before onCreateView runs;
        // FmDownloadFragment's onCreateView reads dp and myApp.
        myApp = (MyApplication) getActivity().getApplication();
        dp = myApp.getDataPreferences();
        session = myApp.getSession();
        
        super.onCreate(savedInstanceState);
    }
    
    public FmMainActivity getFmActivity()
    {
        return (FmMainActivity) getActivity();
    }
    
    public void openFmListDialog(FmStationBean station, List<FmProgramBean> programs)
    {
        // A dialog left from an earlier call is dismissed first, so a new list never stacks on an
        // old one.
        if (listDialog != null)
        {
            listDialog.dismiss();
        }
        // The two-argument form always passes true as the last argument; the three-argument form
        // lets the caller choose, as FmDownloadFragment does with false.
        listDialog = new FmProgramListDialog(this, programs, station, true);
        listDialog.show();
    }
    
    public void openFmListDialog(FmStationBean station, List<FmProgramBean> programs, boolean download)
    {
        if (listDialog != null)
        {
            listDialog.dismiss();
        }
        listDialog = new FmProgramListDialog(this, programs, station, download);
        listDialog.show();
    }
    
    public void showProgressDialog()
    {
        if (progressDialog == null)
        {
            // The first call uses an empty title and the loading string, and makes the dialog
            // indeterminate and cancelable.
            progressDialog = ProgressDialog.show(getActivity(),
                                                 "",
                                                 getResources().getString(R.string.loading),
                                                 true,
                                                 true);
        }
        else
        {
            // Later calls reuse the same instance and stop touches outside it from cancelling it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    
    public void showProgressDialog(CharSequence message)
    {
        // Any visible dialog is hidden first; on reuse the same instance is shown again.
        dismissProgressDialog();
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.show(getActivity(), "", message, true, true);
        }
        else
        {
            progressDialog.show();
        }
    }
    
    public void dismissProgressDialog()
    {
        // Does nothing when no dialog was ever made or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
}
