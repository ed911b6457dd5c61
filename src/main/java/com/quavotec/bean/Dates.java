package com.quavotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The files of one date folder: pictures, videos and the videos' preview pictures, as absolute
 * paths. dateTime is the folder name.
 */
public class Dates implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dateTime;
	private List<String> imgPaths;
	private List<String> videoPaths;
	private List<String> videoImgsPath;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public List<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(List<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public List<String> getVideoPaths() {
		return videoPaths;
	}

	public void setVideoPaths(List<String> videoPaths) {
		this.videoPaths = videoPaths;
	}

	public List<String> getVideoImgsPath() {
		return videoImgsPath;
	}

	public void setVideoImgsPath(List<String> videoImgsPath) {
		this.videoImgsPath = videoImgsPath;
	}

}
