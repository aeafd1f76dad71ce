/*
 * Manages tracks in TrackDao: it saves lists, loads a course's tracks with a fallback to local
 * data, marks tracks completed from play logs, and selects downloaded tracks. It also decides
 * whether a course or track may be played. Those checks combine the course's type and free flags
 * with membership from UserManager and purchase state from OrderManager. Teacher and micro courses
 * ignore membership in those checks.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.dao.DownLoadInfoDao;
import com.lanbetra.now.dao.TrackDao;
import com.lanbetra.now.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackManager {
	private static final String TAG = "q";
	private static volatile TrackManager instance;
	
	private TrackDao trackDao;
	private DownLoadInfoDao courseDao;

	public TrackManager(){
		trackDao = new TrackDao();
		courseDao = new DownLoadInfoDao();
	}
	
	public static TrackManager getInstance(){
		if(instance == null){
			synchronized (TrackManager.class) {
				if(instance == null){
					instance = new TrackManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Recreates the DAO if it is null and logs that this happened. getTrack and the other methods
	 * use the field directly instead.
	 */
	public TrackDao getTrackDao() {
		if (trackDao == null) {
			Logger.logError(TAG, "=== 重新生成getTrackDao对象  可能有问题===");
			trackDao = new TrackDao();
		}
		return trackDao;
	}

	public Track getTrack(int id){
		return trackDao.queryById(id);
	}
	
	public void saveTracks(List<Track> list) {
		if (trackDao != null) {
			trackDao.replaceAll(list);
		}
	}


	/**
	 * When the server call fails, the result is marked successful and filled from local tracks for
	 * catId, so isSuccess does not show which source the data came from. An empty or null server
	 * list is returned as is and not saved.
	 */
	public ReturnValue loadTracks(int catId){
		ReturnValue rv = ApiClient.getInstance().getCourseTracks(catId);
		if(rv.isSuccess()){
			List<Track> List = (List<Track>) rv.getResult();
			if(List!=null && List.size()>0){
				saveTracks(List);
			}
			rv.setResult(List);
		}
		else{
			rv.setSuccess(); // 修改 为 正确 获取本地
			rv.setResult(trackDao.queryByCourseId(catId));
		}
		
		return rv;
	}


	/**
	 * 从统计纪录表中同步已完成的信息
	 */
	public void syncCompletedTracks(){

		// 从纪录表中获取已经完成的曲目Id列表
		List<Integer> ids = PlayLogManager.getInstance().getLogDao().queryUnuploadedSectionIds(UserManager.getInstance().getUsername());

		// The ids come from queryUnuploadedSectionIds for the current user. The matching stored
		// tracks are flagged completed and written back.
		if(ids!=null && ids.size()>0){
			List<Track> tracks = trackDao.queryByIds(ids);

			if(tracks!=null){
				for(Track track:tracks){
					track.setTrackCompleted(true);
				}
			}
			trackDao.insertAll(tracks);
		}
	}
	
	public void markTrackCompleted(Track track){
		if(track==null){
			return;
		}
		
		track.setTrackCompleted(true);

		Logger.logVerboseArgs(TAG, "=== %s曲目完成 ===", track.getId());

		trackDao.insert(track);
	}
	
	public Track findTrack(int catId, int order){
		return trackDao.queryByCourseAndSequence(catId, order);
	}

	public  List<Track>  getDownloadedTracks(List<DownLoadInfo>list,int catId){
		List<Track>tracks=new ArrayList<>();
		// The set removes duplicate ids, so two download entries for track 7 yield one id.
		Set<Integer> sections=new HashSet<Integer>();
		try {
			for (DownLoadInfo cats : list) {
				// Integer.valueOf throws on a non-numeric id. The catch below logs it and returns
				// tracks, which is still empty at that point.
				if (catId ==Integer.valueOf(cats.getCat_id())){
					sections.add(Integer.valueOf(cats.getTrackId()));
				}
			}
			if (sections.size()==0){
				return tracks;
			}
			List<Integer>  ids= new ArrayList<Integer>();
			for (int it:sections) {
				ids.add(it);
			}
			tracks=trackDao.queryByIds(ids);

		}catch (Exception e){
			e.printStackTrace();
			Logger.logError(TAG, "=== 根据下载列表获得所有的音频信息 ===");
		}
		return tracks;
	}

	/**
	 * Teacher and micro courses are playable only when the track is free, the course is free, or
	 * the course was bought. Other courses also allow members. A null course or track gives false.
	 */
	public boolean canPlayTrack(Course course, Track track){
		if(course != null && track != null){
			//	老师课程或微课不受会员身份影响
			if(course.isTeacherCourse() || course.isMicroCourse()){
				if (track.isFree()|| course.isFreeCourse()||OrderManager.getInstance().isCourseBought(course.getId())){
					return  true;
				}

			}else if(course.isFreeCourse()||track.isFree()||UserManager.getInstance().isMember() || OrderManager.getInstance().isCourseBought(course.getId())){
				return true;
			}
		} else{
			return false;
		}

		return false;
	}

	public  boolean   canPlayCourse(Course course){

		if(course== null){
			return false;
		}
		// Uses the same rules as canPlayTrack without the track's free flag: membership counts
		// only for courses that are neither teacher nor micro courses.
		if(course.isTeacherCourse()||course.isMicroCourse()){
			if (course.isFreeCourse()||OrderManager.getInstance().isCourseBought(course.getId())){
				return  true;
			}
		}else if (course.isFreeCourse()||UserManager.getInstance().isMember() || OrderManager.getInstance().isCourseBought(course.getId())){
			return  true;
		}
		return  false;
	}



	/** 老师课程 是否需要购买才能进行支付
	 */
	public boolean  isPlayRestricted(Course course, Track track){
		boolean restrict=false;
		if ( course==null){
			return  false;
		}
		boolean purchased = OrderManager.getInstance().isCourseBought(course.getId());

		// A "teacher_course" is restricted when the course is not free, the track's isFree is true
		// and the course was not bought. Other courses are restricted when the user is neither
		// isVip2 nor isVipForever, the course is not free, the track's isFreePlay is true and the
		// course was not bought. track is not checked for null.
		if("teacher_course".equals(course.getType())){
			if ((!course.isFreeCourse())&&track.isFree()&&!purchased){
				restrict=true;
			}
		}else{
			if (!UserManager.getInstance().isVip2()&&!UserManager.getInstance().isVipForever()&&!course.isFreeCourse()&&track.isFreePlay()&&!purchased){
				restrict=true;
			}
		}

		return restrict;
	}


}
