/*
 * Plain holder for one local song's fields. The name, artist, album key and path can be both read
 * and written. The album and the time can only be set, since they have setters but no getters.
 */
package cn.torderix.mobile.weiwang.ui.music;

/**
 * 本地歌曲：文件路径、歌名、专辑、歌手、专辑 key（用来找专辑封面）和 mm:ss 格式的时长。
 */
public class MusicBean {
	private String musicPath;
	private String musicName;
	private String musicAlbum;
	private String musicArtist;
	private String musicAlbumKey;
	private String musicTime;

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public void setMusicAlbum(String musicAlbum) {
		this.musicAlbum = musicAlbum;
	}

	public String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public String getMusicAlbumKey() {
		return musicAlbumKey;
	}

	public void setMusicAlbumKey(String musicAlbumKey) {
		this.musicAlbumKey = musicAlbumKey;
	}

	public void setMusicTime(String musicTime) {
		this.musicTime = musicTime;
	}
}
