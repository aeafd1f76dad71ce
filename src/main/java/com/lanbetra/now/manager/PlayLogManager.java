/*
 * Records playback events as NowLog rows and later uploads all of the current user's rows not yet
 * uploaded as a single JSON array. recordPlay builds a row from the Track, the course stored in
 * CourseRepository, the user's state and purchase state. uploadLogs reads rows with upload state
 * false, sends them through ApiClient and, on success, writes them back marked as uploaded. Both
 * methods catch and log exceptions instead of throwing.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.NowLog;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.dao.NowLogDao;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class PlayLogManager {

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built object. The
	 * constructor is public, so other instances can also be made.
	 */
	private static volatile PlayLogManager instance;

	private NowLogDao logDao;

	public PlayLogManager(){
		logDao = new NowLogDao();
	}
	
	/**
	 * 一个单例的 获取
	 */
	public static PlayLogManager getInstance(){
		if(instance==null){
			synchronized (PlayLogManager.class) {
				if(instance==null){
					instance = new PlayLogManager();
				}
			}
		}
		return instance;
	}

	public NowLogDao getLogDao(){
		if(logDao==null){
			logDao = new NowLogDao();
		}
		return logDao;
	}

	/**
	 * 添加一条曲目使用记录
	 * @param track 使用的曲目
	 * @param isfore 正播放还是切入后台
	 * @param segmentEnd 是否播放完整的一段
	 */
	public void recordPlay(Track track, boolean isfore,boolean segmentEnd,
						   String path, int timecount, int alltime){

		try{
			
		    CourseRepository  mRepository=CourseRepository.getInstance();
		    // If the course is not stored, course is null and course.getTitle() below throws. The
		    // catch block then logs the error, and no row is inserted.
		    Course course=mRepository.getCourseStore().queryById(track.getCourse_id());
		    	
			NowLog nowLog = new NowLog();
			nowLog.setId("" + System.currentTimeMillis());

			nowLog.setCatId(track.getCourse_id());

			// The completion path is stored only when segmentEnd is true.
			if(segmentEnd) {
				nowLog.setCompletedTime(path);
			}
			nowLog.setIsFore(isfore);
			nowLog.setResourceId(track.getAudio_id() + "");
			nowLog.setTrackId(track.getId());
			nowLog.setUpState(false);
			nowLog.setTrackTitle(track.getTitle());
			nowLog.setProductTitle(course.getTitle());
			nowLog.setPractice_duration(timecount);
			nowLog.setUserId(UserManager.getInstance().getUsername());
			// Skipped when alltime is 0 or less, which avoids dividing by zero. Example: timecount
			// 30 and alltime 60000 give 30*1000*100/60000 = 50, and integer division truncates.
			// The int product overflows once timecount exceeds 21474.
			if(alltime>0){
				nowLog.setPlay_rate(timecount * 1000 * 100 / alltime);
			}
			// A user who is not logged in is always recorded as non-VIP.
			if(UserManager.getInstance().isLoggedIn()){
				nowLog.setVipUser(UserManager.getInstance().isMember());
			}else{
				nowLog.setVipUser(false);
			}
			nowLog.setCourseBuy(OrderManager.getInstance().isCourseBought(track.getCourse_id()));

			Logger.logVerboseArgs("NowLogMgr", "=== 生成一条曲目使用记录 %s ===", NBSJSONObjectInstrumentation.toString(nowLog.getJson()));

			logDao.insert(nowLog);
		}
		catch(Exception e){
			Logger.logDebugError("NowLogMgr", "=== 生成记录失败===", e);
		}

	}
	
	

	/**
	 * 上传用户的所有的行动记录
	 */
	public boolean uploadLogs(){
		String username = UserManager.getInstance().getUsername();
		List<NowLog>  logs;
		try {
			// Selects only rows for the current username whose upload state is false.
			logs= logDao.queryByUploadState(false,username);
			if(logs!=null&&logs.size()>0){
				JSONArray jarray = new JSONArray();
				for(NowLog log:logs) {
					jarray.put(log.getJson());
				}
				Logger.logDebugMessage("tag","=== 开始上传曲目使用记录 ==="+NBSJSONArrayInstrumentation.toString(jarray));
				ReturnValue rv = ApiClient.getInstance().uploadLog(NBSJSONArrayInstrumentation.toString(jarray));
				// When rv is null or unsuccessful, the method returns false and the rows stay
				// unmarked, so the next call sends them again.
				if (rv != null && rv.isSuccess()) {
					for (NowLog log : logs) {
						log.setUpState(true);
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		catch(Exception e){
			Logger.logDebugError("NowLogMgr", "=== 上传记录异常===", e);
			return false;
		}
		try {
			// Writes the marked rows back. If this fails, the error is logged but true is still
			// returned, and the stored rows keep their old upload state.
			logDao.insertAll(logs);
		}
		catch(Exception e){
			Logger.logDebugError("NowLogMgr", "=== 上传记录异常===", e);
		}
		
		return true;
	}


	public void clearUserLogs(){
		String username = UserManager.getInstance().getUsername();
		// Passes the current username to logDao.updateUserName for any name except the literal
		// "sampleuser".
		if(!"sampleuser".equals(username)) {
			logDao.updateUserName(username);
		}
	}
}
