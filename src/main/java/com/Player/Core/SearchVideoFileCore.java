/*
 * Searches a device's recorded video files. InitParam stores the connection settings and builds an
 * AllStreamParser. StartSearch or startSearch runs a time-range query through that parser,
 * GetNextVideoFile pulls the results one at a time, and StopSearch stops the parser and drops it.
 * Calls must follow this order, because every search and fetch goes through the parser that
 * InitParam creates.
 */
package com.Player.Core;

import android.content.Context;
import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.stream.AllStreamParser;

public class SearchVideoFileCore {
    private final String Tag = "SearchVideoFileCore";
    public Context mContext = null;
    public int checkconnection = 0;
    public Thread dataRecivethread = null;
    public int CurChanelIndex = 0;
    private AllStreamParser StreamParser = null;
    public String Address = null;
    public int Port = 0;
    public String Username = null;
    public String Password = null;
    public int StreamParserType = 0;
    public String CompanyIdentity = "";
    public String imsi = "";

    public SearchVideoFileCore(Context context, int StreamParserType) {
        Log.d(Tag, "###### new SearchVideoFileCore");
        mContext = context;
        this.StreamParserType = StreamParserType;
        CompanyIdentity = mContext.getPackageName();
    }

    public void InitParam(String DvrAddr, int DvrPort, String UserName, String PassWord, int chanel, int StreamParserType, int MediaStreamType) {
        Address = DvrAddr;
        Port = DvrPort;
        Username = UserName;
        Password = PassWord;

        Address = Address.replaceAll("http://", "");

        CurChanelIndex = chanel;
        this.StreamParserType = StreamParserType;

        StreamParser = new AllStreamParser(DvrAddr, DvrPort, chanel, UserName, PassWord, StreamParserType, MediaStreamType);

    }
    
    /*
     *@function 开始历史视频搜索
     *@param      TS      开始时间
     *@param      TE      结束时间
     *@param      chn    要搜索的频道号
     *@return   大于0为成功搜索到的录像文件数量，0表示未搜索到，-1表示出错。
     */
    public int StartSearch(Date_Time TS,Date_Time TE,int chn,int ChNum) {
        try {
			Log.d(Tag, "###### StartSearch ########");
			// Maps the parser's count onto the documented codes: a negative count becomes -1, zero
			// stays 0, and a positive count passes through. Any exception thrown during the search
			// also yields -1.
			int ret = StreamParser.SearchVideoFile(TS, TE, chn, ChNum);
			if (ret <= 0) {
				Log.e(Tag, "[StartSearch] SearchVideoFile failed");
				if(ret < 0){
					return -1;
				}else{
					return 0;
				}
			} else {
				return ret;
			}
		} catch (Exception e) {
			Log.e("SearchVideoFile", "[StartSearch] SearchVideoFile failed");
			return -1;
		}

    }
    
    public int startSearch(Date_Time TS,Date_Time TE) {
		if(null == StreamParser){
			Log.e(Tag,"error! mStreamParser = null");
			return -1;
		}
        try {
			// Searches the channel given to InitParam and passes a fixed 3 as the fourth argument.
			// Unlike StartSearch, it checks for a missing parser first.
			int ret = StreamParser.SearchVideoFile(TS, TE, CurChanelIndex, 3);
			if (ret < 0) {
				return -1;
			}
			
			return ret;
		} catch (Exception e) {
			Log.e(Tag,"error! an Exception occured!");
		}
        return -1;
    }

    public TVideoFile GetNextVideoFile() {

        // Returns null before InitParam has run and after StopSearch has dropped the parser.
        if (StreamParser == null) return null;
        else {
			return StreamParser.GetOneVideoFile();
        }
    }
    public int StopSearch() {

        if (StreamParser != null) {
			StreamParser.Stop();
			// Once the parser is dropped, InitParam must run again before the next search. The
			// method returns 1 whether or not a parser existed.
			StreamParser = null;
        }
        return 1;
    }
}
