/*
 * Plain data holder for one download record, mirroring the downloadinfos columns plus a file
 * directory and a database reference.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

public class DownloadModel
{
    private int mDownloadId;
    private String mDownloadParentName;
    private String mDownloadName;
    /**
     * Not a downloadinfos column. DownloadDatabase's readers never fill it, so it stays null
     * unless the caller sets it.
     */
    private String fileDirectory;
    private String mDownloadUrl;
    /**
     * Status code as read from download_statues; DownloadDatabase.getInfos drops records whose
     * status is 3.
     */
    private int mDownloadStatues;
    private int mDownloadPosition;
    private int mDownloadProgress;
    /**
     * Also never filled by DownloadDatabase's readers, so it stays null until setmDatabase is
     * called.
     */
    private DownloadDatabase mDatabase;

    public DownloadDatabase getmDatabase()
    {
        return mDatabase;
    }

    public void setmDatabase(DownloadDatabase mDatabase)
    {
        this.mDatabase = mDatabase;
    }

    public int getmDownloadId()
    {
        return mDownloadId;
    }

    public void setmDownloadId(int mDownloadId)
    {
        this.mDownloadId = mDownloadId;
    }

    public String getmDownloadName()
    {
        return mDownloadName;
    }

    public void setmDownloadName(String mDownloadName)
    {
        this.mDownloadName = mDownloadName;
    }

    public String getmDownloadUrl()
    {
        return mDownloadUrl;
    }

    public void setmDownloadUrl(String mDownloadUrl)
    {
        this.mDownloadUrl = mDownloadUrl;
    }

    public int getmDownloadStatues()
    {
        return mDownloadStatues;
    }

    public void setmDownloadStatues(int mDownloadStatues)
    {
        this.mDownloadStatues = mDownloadStatues;
    }

    public int getmDownloadPosition()
    {
        return mDownloadPosition;
    }

    public void setmDownloadPosition(int mDownloadPosition)
    {
        this.mDownloadPosition = mDownloadPosition;
    }

    public int getmDownloadProgress()
    {
        return mDownloadProgress;
    }

    public void setmDownloadProgress(int mDownloadProgress)
    {
        this.mDownloadProgress = mDownloadProgress;
    }

    public String getFileDirectory()
    {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory)
    {
        this.fileDirectory = fileDirectory;
    }

    public String getmDownloadParentName()
    {
        return mDownloadParentName;
    }

    public void setmDownloadParentName(String mDownloadParentName)
    {
        this.mDownloadParentName = mDownloadParentName;
    }

}
