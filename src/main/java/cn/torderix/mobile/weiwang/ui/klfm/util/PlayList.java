/*
 * Holds the playback queue that the player service walks through: static lists of radios and
 * audios, plus the current radio and audio of a lazily created singleton. setValueRadios and
 * setValueAudios convert app beans into SDK Radio and Audio objects and replace the list contents
 * in place. The navigation methods move the current item by its index in those lists. They return
 * 1 when the current item moved, 0 when none is set, -16 for an empty or null list, -24 past the
 * end and -23 before the start. setCurrentAudioByFp notifies the listener registered through
 * setOnListViewPullListener, so that listener has to be set first.
 */
package cn.torderix.mobile.weiwang.ui.klfm.util;

import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;

import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.bean.HostItem;
import com.pelvolio.sdk.bean.Radio;
import com.pelvolio.sdk.player.IPlayList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlayList implements IPlayList{
    public static List<Radio> sRadios = new ArrayList<Radio>();
    public static List<Audio> sAudios = new ArrayList<Audio>();
    private Radio  curRadio;
    private Audio curAudio;
    private FmStationBean station;
    private List<FmProgramBean> programs;
    
    /**单例对象*/
	private static PlayList mInstance = null;
	private OnChangedListener mChangeListener;
    
	private PlayList() {
	}

	/** 获取同步单例对象 */
	public static PlayList getInstance() {
		if (mInstance == null) {
			synchronized (PlayList.class) {
				if (mInstance == null) {
					mInstance = new PlayList();
				}
			}
		}
		return mInstance;
	}	
	
    @Override
    public Audio getAudio() {
        return curAudio;
    }

    @Override
    public int next() {
        if(sAudios == null || sAudios.isEmpty()){
            return -16;
        }

        if(curAudio == null){
            return 0;
        }

        int size = sAudios.size();
        // indexOf relies on Audio's equals; if curAudio is not in the list it gives -1, so the
        // increment moves to the first entry and the method returns 1.
        int index = sAudios.indexOf(curAudio);
        index++;
        if(index < size){
            curAudio = sAudios.get(index);
            return 1;
        }else{
            return -24;
        }
    }
    
    /**
     * Reports, with the same codes as next, whether a current audio exists, without moving it.
     */
    public int curAudio() {
        if(sAudios == null || sAudios.isEmpty()){
            return -16;
        }

        if(curAudio == null){
            return 0;
        }else{
        	return 1;
        }

    }

    @Override
    public int pre() {
        if(sAudios == null || sAudios.isEmpty()){
            return -16;
        }

        if(curAudio == null){
            return 0;
        }

        // With curAudio absent from the list, indexOf gives -1 and index becomes -2, so this
        // returns -23.
        int index = sAudios.indexOf(curAudio);
        index--;
        if(index >= 0){
            curAudio = sAudios.get(index);
            return 1;
        }else{
            return -23;
        }

    }

    @Override
    public int nextRadio() {
        if(sRadios == null || sRadios.isEmpty()){
            return -16;
        }

        if(curRadio == null){
            return 0;
        }

        int size = sRadios.size();
        int index = sRadios.indexOf(curRadio);
        index++;
        if(index < size){
            curRadio = sRadios.get(index);
            // getAudioOfRadio returns null in this class, so switching radio clears the current
            // audio unless a subclass overrides it.
            curAudio = getAudioOfRadio(curRadio);
            return 1;
        }else{
            return -24;
        }
    }

    @Override
    public int preRadio() {
        if(sRadios == null || sRadios.isEmpty()){
            return -16;
        }

        if(curRadio == null){
            return 0;
        }

        int index = sRadios.indexOf(curRadio);
        index--;
        if(index >= 0){
            curRadio = sRadios.get(index);
            curAudio = getAudioOfRadio(curRadio);
            return 1;
        }else{
            return -23;
        }
    }
    
    public boolean isCurrentRadio(Radio r){
    	if(r!=null){
    		return r.equals(curRadio);
    	}else{
    		return false;
    	}
    }

    public boolean isFirstRadio(){
    	boolean result = false;
    	if(sRadios != null && !sRadios.isEmpty() && curRadio != null){
    		int index = sRadios.indexOf(curRadio);
    		if(index == 0){
    			result = true;
    		}
    	}
    	return result;
    }
    
    public boolean isFirstAudio(){
    	boolean result = false;
    	if(sAudios != null && !sAudios.isEmpty() && curAudio != null){
    		// Compares ids rather than calling equals, so an Audio with the same id as the first
    		// entry counts as first.
    		if(sAudios.get(0).id == curAudio.id){
    			result = true;
    		}
    	}
    	return result;
    }
    
    public void setCurrentRadio(Radio r){
    	this.curRadio = r;
    }

    public void setCurrentAudio(Audio audio) {
        this.curAudio = audio;
    }
    public Radio getCurrentRadio(){
    	return curRadio;
    }
    
    public void setCurrentRadioByFb(FmStationBean fmStationBean){
    	curRadio = convertRadioByFb(fmStationBean);
    	this.station = fmStationBean;
    }
    
    /**
     * Calls the listener without a null check, so setOnListViewPullListener must have run before
     * this.
     */
    public void setCurrentAudioByFp(FmProgramBean fmProgramBean){
    	curAudio = convertAudioByFp(fmProgramBean);
    	this.mChangeListener.onProgramChange();
    }
    
    private Radio convertRadioByFb(FmStationBean fb){
    	Radio rd = new Radio();
    	if(fb != null){
    		// All fields share one try block. The cid is parsed last, so a cid of "abc" still
    		// leaves description, cover and name set.
    		try {
    			if(fb.getDescription() != null)
    			rd.description = fb.getDescription();
    			if(fb.getImg() != null)
    			rd.coverUrl = fb.getImg();
    			if(fb.getName() != null)
    			rd.name = fb.getName();
    			if(fb.getCid() != null)
    			rd.id = Long.parseLong(fb.getCid());
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}
    	return rd;
    }
    
    private Audio convertAudioByFp(FmProgramBean fp){
    	Audio au = new Audio();
    	if(fp != null){
    		try {
    			// All fields share one try block and the id is parsed first, so an aid of "abc"
    			// leaves every other field at its default.
    			if(fp.getAid() != null)
    			au.id = Long.parseLong(fp.getAid());
    			if(fp.getAlbumDescription() != null)
    			au.description = fp.getAlbumDescription();
    			if(fp.getTitle() != null)
    			au.title = fp.getTitle();
    			if(fp.getPlayurl() != null)
    			au.playUrl = fp.getPlayurl();
    			// 已下载的节目优先播放本地文件
    			if(fp.getDownloadPath() != null)
   	    			au.playUrl  = fp.getDownloadPath();
    			if(fp.getCover() != null)
    			au.coverUrl = fp.getCover();
    			// The duration goes through Double, so " 123.7 " becomes 123 after trimming and
    			// truncation.
    			if(fp.getDuration() != null)
    			au.duration = Double.valueOf(fp.getDuration().trim()).longValue();
    			if(fp.getClockId() != null)
    			au.clockId = Long.parseLong(fp.getClockId().trim());
    			if(fp.getHostList() != null && fp.getHostList().size()>0)
    				au.hostList = (List<HostItem>) fp.getHostList();
    			if(fp.getAlbumId() != null)
    			au.albumId = Long.parseLong(fp.getAlbumId().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}
    	return au;
    }

    @Override
    public String getNextAudio() {
        // Returns the play URL of the entry after curAudio, or null when the list is empty,
        // nothing is current, or curAudio is last.
        String next = null;

        if(sAudios != null && !sAudios.isEmpty() && curAudio != null){
            int size = sAudios.size();
            int index = sAudios.indexOf(curAudio);
            index++;
            if(index < size){
                next = sAudios.get(index).playUrl;
            }
        }

        return next;
    }

    protected Audio getAudioOfRadio(Radio radio){
    	return null;
    }
    
    /**
     * A null or empty list leaves sRadios untouched; otherwise the contents are replaced in place,
     * so anyone holding the static list sees the new radios.
     */
    public void setValueRadios(List<FmStationBean> fmStationBeanList){
    	if(fmStationBeanList != null && fmStationBeanList.size() > 0){
    		List<Radio> radioList = new ArrayList<Radio>();
    		for(FmStationBean fb : fmStationBeanList){
    			radioList.add(convertRadioByFb(fb));
    		}
    		sRadios.clear();
    		sRadios.addAll(radioList);
    	}
    }
    
    public void setValueAudios(List<FmProgramBean> fmProgramBeanList){
    	if(fmProgramBeanList != null && fmProgramBeanList.size() > 0){
    		List<Audio> audioList = new LinkedList<Audio>();
    		for(FmProgramBean fb : fmProgramBeanList){
    			audioList.add(convertAudioByFp(fb));
    		}
    		sAudios.clear();
    		// programs keeps the beans in the same order as sAudios, so an index into one finds
    		// the matching entry in the other.
    		programs = fmProgramBeanList;
    		sAudios.addAll(audioList);
    	}
    }
    
	public List<FmProgramBean> getProgramBeanList() {
		return programs;
	}
	
    public FmStationBean getStationBean(){
    	return station;
    }
    
    public void setStationBean(FmStationBean sb){
    	this.station = sb;
    }
    
    public interface OnChangedListener {
		public void onProgramChange();
	}
    public void setOnListViewPullListener(OnChangedListener mChangeListener){
    	this.mChangeListener = mChangeListener;
    }
}
