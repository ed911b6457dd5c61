/*
 * Keeps the app's shared device tree and client in static fields and wraps PlayerClient calls for
 * login, device lists, alarms and vendors. GetDataFromServer logs in if needed and fills NodeList
 * with a recursive GetDevList walk. It then derives child counts, location flags, route strings
 * and levels, in that order, because each step reads what the one before wrote. Lookups, searches
 * and the updateData, delData and refreshData calls all read or rewrite that same NodeList, and
 * rerun the derivation steps after each change. A polling thread stores the last push type in the
 * static ret, which refreshData reads to choose between updating and deleting a node.
 */
package com.quavotec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.quavotec.PlayerClient;
import com.quavotec.R;
import com.quavotec.bean.DeviceInfo;
import com.quavotec.bean.MessageInfo;
import com.quavotec.source.TAlarmPushInfor;
import com.quavotec.source.TAlarmSetInfor;
import com.quavotec.source.TFileListNode;
import com.quavotec.source.TLoginParam;
import com.quavotec.source.TVendor;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共数据区
 */
public class CommonData {
    /**
     * 创建的Client
     */
    public static PlayerClient playerclient = new PlayerClient();
    /**
     * 登录后获取到的节点列表
     */
    public static List<PlayNode> NodeList = new ArrayList<PlayNode>();
    /**
     * 获取所有的在线节点列表
     */
    public static List<PlayNode> PlayList = new ArrayList<PlayNode>();
    /**
     * 当前播放的节点
     */
    public static PlayNode playNode = new PlayNode();

    /** 摄像头分隔符 */
    public final static String FAVORITE_SEPERATOR = "@";

    /**
     * Joins ancestor names into a node's route. GetLevel splits on it, so a node name that itself
     * contains this text yields extra parts and a higher level.
     */
    public final static String ROUTE_SEPERATOR = "###";

    /**
     * Filled only by GetAllChildren and null until then, so InitLonLat calls GetAllChildren before
     * it iterates.
     */
    private static List<PlayNode> AllChildrenList = null;// 所有的摄像机节点

    /**
     * Null until GetChildrenList creates a fresh list, which GetAllChildrenList then appends to.
     */
    public static List<PlayNode> MapList = null;// 这个节点下所有的摄像机节点

    /**
     * 录像设备Id，用来处理统计录像返回的数据
     */
    public static String VideoDeviceId;

    /** 录像回看，保存这次回放使用的录像文件 */
    public static TVideoFile VideoFile;

    /** 是否拥有全部权限 */
    public static boolean HasAllPower() {
        // Passes the mask to the client and counts only a result above 1 as full permission; a
        // result of 0 or 1 both give false.
        if (playerclient.QueryUserGlobalPopIfExist(0x3F) > 1)// 二进制为：000111111
            return true;
        return false;
    }

    public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

    public static void InitClientPlayer(String server, int port,
                                        String user, String pwd, Context context) {

        // Login metadata sent alongside the credentials: client type 1 plus a fixed model and
        // version string.
        TLoginParam loginParam = new TLoginParam();
        loginParam.iClientType = 1;
        loginParam.sDevModel = "Android";
        loginParam.sDevVersion = "v1.0.1";
        String imsi = Utility.GetIMSI(context);
        // GetIMSI can return null here, so an empty string is passed instead and InitParam always
        // receives a non-null value.
        if (imsi == null) {
            imsi = "";
        }
        // The parameters go to StreamData.playerclient, not to this class's playerclient;
        // GetDataFromServer later takes whichever client it is handed.
        StreamData.playerclient.InitParam(
                server, port, user, pwd, imsi, loginParam);

        System.out.println("初始化参数：" + server + ":" + port + "  " + user);
    }

    /**
     * Synchronized on the class, so two callers of this method can't interleave clearing and
     * refilling NodeList.
     */
    public static synchronized boolean GetDataFromServer(PlayerClient client) {
        boolean bRet = false;
        if (client != null) {
            if (client.IsLogin()) {
                // Later helpers read the static field, so the logged-in client is stored first and
                // every following query uses it.
                CommonData.playerclient = client;
                NodeList.clear();
                // The method's result is GetDevList's alone; the derivation steps below return
                // nothing.
                bRet = GetDevList(0);
                // Order matters: direct-child counts and flags first, then InitLonLat pushes
                // camera locations up to every ancestor, then routes, then levels parsed from
                // those routes.
                GetChildCountAndLanLon();
                // 初始化所有的children的经纬度属性
                InitLonLat();
                GetChildrenRoute();
                GetLevel();

            } else {
                // A positive LoginEx result counts as logged in; the recursive call then takes the
                // IsLogin branch and loads the tree.
                int n = client.LoginEx();
                if (n > 0) {
                    bRet = GetDataFromServer(client);
                } else {
                    Log.e("isLogin", "isLogin: false~~~~~~~~~~");
                }
            }
        }


        return bRet;
    }

    /**
     * 获取设备列表
     **/
    public static boolean GetDevList(int TreeID) {
        // Walks the server's tree depth-first, appending every node it keeps to the shared
        // NodeList; recursive calls add to the same list.
        boolean bRet = true;
        // A positive id is a list handle; DevListMoveFirst and DevListGetNextNode read it like a
        // cursor until null ends the loop.
        int listid = playerclient.DevListQuery(TreeID);
        if (listid > 0) {
            TFileListNode tFileListNode;
            playerclient.DevListMoveFirst(listid);
            while ((tFileListNode = playerclient.DevListGetNextNode(listid)) != null) {
                if (TreeID == 0) {
                    // Top-level nodes are forced to parent 0, so lookups such as GetList(0, 0)
                    // find the roots.
                    tFileListNode.dwParentNodeId = 0;
                }
                // Types 0 and 1 are containers: each is added before recursing into its id, so
                // NodeList ends up in preorder with every parent ahead of its children.
                if (tFileListNode.iNodeType == 0 || tFileListNode.iNodeType == 1) {
                    System.out.println("目录名:" + tFileListNode.sNodeName + "  ID号"
                            + tFileListNode.dwNodeId);
                    PlayNode playNode = new PlayNode(tFileListNode);
                    NodeList.add(playNode);
                    GetDevList(tFileListNode.dwNodeId);
                } else if (tFileListNode.iNodeType == 2) {
                    System.out.println("摄像头名:" + tFileListNode.sNodeName + " 设备ID:"
                            + tFileListNode.sDevId + "  ID号:"
                            + tFileListNode.dwNodeId + "   父节点ID号"
                            + tFileListNode.dwParentNodeId);
                    System.out.println("是否支持PTZ:" + tFileListNode.ucIfPtz
                            + "是否支持经度纬度:" + tFileListNode.ucIfLongLat + " 经度:"
                            + tFileListNode.dwLongitude + " 纬度:"
                            + tFileListNode.dwLatitude);

                    for (int i = 0; i < tFileListNode.iDevPopNum; i++) {
                        System.out.println("权限表:" + (int) tFileListNode.ucDevPopTable[i]);
                    }
                    PlayNode playNode = new PlayNode(tFileListNode);
                    NodeList.add(playNode);
                } else {
                    // Any other node type is skipped and never reaches NodeList.
                    System.out.println("其他类型的节点");
                }
            }
        }
        // Releases the handle after the walk; each recursive call opened and releases its own.
        playerclient.DevListRelease(listid);
        // Tests the whole shared list, so the result is false only when nothing at all has been
        // loaded.
        if (NodeList.size() <= 0)
            bRet = false;
        return bRet;
    }

    /**
     * 从所有集合中获取相应层次、父节点下的节点列表,层级从0开始
     */
    public static List<PlayNode> GetList(int nlevel, int ParentNodeId) {
        // Linear scan matching both level and parent id; levels are only valid after GetLevel has
        // run.
        List<PlayNode> list = new ArrayList<PlayNode>();
        Log.e("size", "" + NodeList.size());
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).getLevel() == nlevel
                    && NodeList.get(i).node.dwParentNodeId == ParentNodeId) {
                list.add(NodeList.get(i));
            }
        }
        return list;
    }

    /**
     * 根据节点获取下面所有摄影像头设备，结果放入MapList
     */
    private static void GetAllChildrenList(PlayNode parentNode) {

        // A directory start node scans all of NodeList for its direct children, recursing into
        // subdirectories and appending non-directories; a non-directory start node just adds
        // itself. For A containing B and cam1, where B contains cam2, MapList becomes [cam2, cam1]
        // or [cam1, cam2], depending on which comes first in NodeList.
        if (parentNode.IsDirectory()) {// 子集合
            for (int i = 0; i < NodeList.size(); i++) {
                PlayNode node = NodeList.get(i);
                if (node.node.dwParentNodeId == parentNode.node.dwNodeId) {// 找到其子集合

                    if (node.IsDirectory()) {// 如果下面有子集合，继续
                        GetAllChildrenList(node);
                    } else {// 如果下面没有子集合了，停止递归 将结果加入集合
                        MapList.add(node);
                    }
                }
            }
        } else {

            MapList.add(parentNode);
        }
    }

    /**
     * 获取设备的子集合
     */
    public static List<PlayNode> GetDevChildrenList(PlayNode childnode) {

        // Direct children only; unlike GetChildrenList there is no recursion into subdirectories.
        List<PlayNode> list = new ArrayList<PlayNode>();

        for (int i = 0; i < NodeList.size(); i++) {
            PlayNode node = NodeList.get(i);
            if (node.node.dwParentNodeId == childnode.node.dwNodeId) {// 找到其子集合
                list.add(node);
            }
        }
        return list;
    }



    /**
     * 找到列表中的所有的子节点
     */
    public static void GetChildrenList(PlayNode node) {

        // A new list on each call, so results never pile up across calls.
        MapList = new ArrayList<PlayNode>();
        GetAllChildrenList(node);
    }

    /**
     * 根据子节点获取其父节点
     */
    public static PlayNode GetParent(int childrenId) {

        // First finds the child's parent id, then the node owning that id. Null when the child is
        // missing (k reaches the size) or when no node has the parent id. That is the case for
        // roots with parent 0, and it ends the climbs in HasLonLat and GetChildrenRoute.
        int parentId = -100;
        int k ;
        for (k = 0; k < NodeList.size(); k++) {
            if (NodeList.get(k).node.dwNodeId == childrenId) {
                parentId = NodeList.get(k).node.dwParentNodeId;
                break;
            }
        }
        if (k == NodeList.size())
            return null;
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).node.dwNodeId == parentId) {
                return NodeList.get(i);
            }
        }
        return null;
    }

    /**
     * 根据子节点判断其父节点是否是DVR
     */
    public static boolean GetParentIsDvr(PlayNode childrenNode) {
        // True only when the direct parent is present in NodeList and reports IsDvr.
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).node.dwNodeId == childrenNode.node.dwParentNodeId
                    && NodeList.get(i).IsDvr()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前父节点
     */
    public static PlayNode GetCurrentParent(int nodeid) {
        // Returns the node whose own id equals nodeid; callers pass the id of the parent they
        // want.
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).node.dwNodeId == nodeid) {
                return NodeList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取当前父节点名称，找不到时返回传入的名称
     */
    public static String GetCurrentParentName(String name, int nodeid) {
        // Same search as GetCurrentParent, but falls back to the caller's name instead of null.
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).node.dwNodeId == nodeid) {
                return NodeList.get(i).node.sNodeName;
            }
        }
        return name;
    }

    /**
     * 获取子节点个数并将父节点的经度信息判断其子节点是否有位置信息
     */
    public static void GetChildCountAndLanLon() {
        int count = 0;
        boolean parentHavelanLon = false;
        for (int i = 0; i < NodeList.size(); i++) {
            // Only prints when a name contains that text; no state changes.
            if (NodeList.get(i).getName().contains("组织")) {
                System.out.println("找到");
            }
            // For each directory, scans all nodes for direct children, counting them and noting
            // whether any child has coordinates. For a directory with three children, one located,
            // count is 3 and the flag is true.
            if (NodeList.get(i).IsDirectory()) {// 子集合
                count = 0;
                parentHavelanLon = false;
                for (int j = 0; j < NodeList.size(); j++) {
                    if (NodeList.get(j).node.dwParentNodeId == NodeList.get(i).node.dwNodeId) {

                        count++;
                        if (NodeList.get(j).HasLatLon()) {
                            parentHavelanLon = true;
                        }
                    }
                }
                NodeList.get(i).setChildrenCount(count);
            }

            // Only direct children are checked here; cameras deeper down are handled by
            // InitLonLat.
            if (NodeList.get(i).IsDirectory()) {
                NodeList.get(i).setChildrenHasLatLon(parentHavelanLon);
            }
        }
    }

    /********************
     * 初始化所有的children的经纬度属性（向总父节点遍历）
     **********************/
    public static void InitLonLat() {
        // Fills AllChildrenList first; it would still be null otherwise.
        GetAllChildren();
        for (int i = 0; i < AllChildrenList.size(); i++) {
            HasLonLat(AllChildrenList.get(i));
        }
    }

    /**
     * Climbs from the node to the root. At each step the parent is flagged if the current node is
     * a located camera or an already-flagged directory. For a located camera under B under A: B is
     * flagged, then, since B is flagged, A is too. Flags are only ever set to true here, never
     * cleared.
     */
    public static void HasLonLat(PlayNode node1) {
        PlayNode sid = null;
        PlayNode node = node1;
        while ((sid = GetParent(node.node.dwNodeId)) != null) {
            if (node.IsDirectory()) {// 目录
                if (node.getChilderHasLatLon()) {
                    sid.setChildrenHasLatLon(true);
                }
            } else {// 摄像机
                if (node.HasLatLon()) {
                    sid.setChildrenHasLatLon(true);
                }
            }
            node = sid;
        }
    }

    /**************************
     * 获取所有的children摄像机设备
     **************************************/
    public static List<PlayNode> GetAllChildren() {

        // Keeps nodes that are neither directories nor DVRs and also caches the result in
        // AllChildrenList.
        List<PlayNode> list = new ArrayList<PlayNode>();

        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).IsDirectory() == false && NodeList.get(i).IsDvr() == false)
            {// 摄像机
                list.add(NodeList.get(i));
            }
        }
        AllChildrenList = list;
        return list;
    }

    /**
     * 获取所有的children，还有经纬度的摄像机设备
     */
    public static List<PlayNode> GetAllMapChildren() {
        // Excludes only directories, so a DVR node with coordinates is included.
        List<PlayNode> list = new ArrayList<PlayNode>();
        for (int i = 0; i < NodeList.size(); i++) {
            if (!NodeList.get(i).IsDirectory() && NodeList.get(i).HasLatLon()) {
                list.add(NodeList.get(i));
            }
        }
        return list;
    }

    /**********************
     * 初始化所有children的路径信息（父节点路径 + 分隔符 + 节点名）
     **********************/
    public static void GetChildrenRoute() {
        // Builds each route from the parent's route, so it relies on the parent appearing earlier
        // in NodeList and already having its route set. For cam under B under root A the routes
        // are "A", "A###B" and "A###B###cam".
        PlayNode node1 = null, parnode = null;
        String parentRoute = "";
        for (int i = 0; i < NodeList.size(); i++) {
            node1 = NodeList.get(i);
            parnode = GetParent(node1.node.dwNodeId);
            if (parnode == null) {
                parentRoute = "";
                node1.setRoute(node1.node.sNodeName);
            } else {
                parentRoute = parnode.getRoute();
                // A node whose parent can't be found gets just its own name, the same as a root.
                node1.setRoute(parentRoute + CommonData.ROUTE_SEPERATOR + node1.node.sNodeName);
            }
        }
    }

    /******************* 获取所有节点的层次 *************************/
    public static void GetLevel() {
        for (int i = 0; i < NodeList.size(); i++) {
            PlayNode node = NodeList.get(i);
            // Counts separators: "A###B###cam" splits into 3 parts, giving level 2, and a root
            // gives level 0. split takes a regex, but this separator has no special characters, so
            // it matches literally.
            int level = node.getRoute().split(CommonData.ROUTE_SEPERATOR).length - 1;
            node.setLevel(level);
        }
        System.out.println("OK");
    }

    /**
     * Drops directory nodes; the order of the rest is kept.
     */
    public static List<PlayNode> getPlayList(List<PlayNode> cdList) {
        List<PlayNode> mlist = new ArrayList<PlayNode>();
        for (int i = 0; i < cdList.size(); i++) {
            PlayNode nodes = cdList.get(i);
            if (!nodes.IsDirectory())
                mlist.add(nodes);
        }
        return mlist;
    }

    /**
     * Dialog提示
     *
     * @param context
     * @param resId
     */
    public static void showRightDialog(Context context, int resId) {
        // 提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null listener on the positive button lets it just dismiss the dialog.
        builder.setMessage(context.getString(resId))
                .setPositiveButton(R.string.positive, null).show();

    }

    /**
     * 根据镜头ID找到其index
     */
    public static int getIndex(List<PlayNode> List, String sDevId) {
        // Returns the first node whose sDevId matches, or -1 when none does.
        int paramIdx = -1;
        for (int i = 0; i < List.size(); i++) {
            if (List.get(i).node.sDevId.equals(sDevId)) {
                paramIdx = i;
                break;
            }
        }
        return paramIdx;
    }

    /**
     * 根据镜头ID修改节点名称
     */
    public static boolean modifiNodeName(List<PlayNode> list, String sDevId, String sNodeName) {
        // Renames in place on the shared PlayNode objects; routes and levels are not rebuilt here,
        // so getRoute keeps the old name until GetChildrenRoute runs again.
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).node.sDevId.equals(sDevId)) {

                list.get(i).node.sNodeName = sNodeName;
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * 节点的Node Id 获取在列表中的位置Index
     */
    public static int getNodeIndex(List<PlayNode> List, int nodeId) {
        // Same as getIndex but matches on node id; -1 when absent.
        int paramIdx = -1;
        for (int i = 0; i < List.size(); i++) {
            if (List.get(i).node.dwNodeId == nodeId) {
                paramIdx = i;
                break;
            }
        }
        return paramIdx;
    }

    /**
     * 获取搜索结果
     */
    public static List<PlayNode> GetResult(String text) {
        // The choice only selects the method; both run the same case-insensitive substring match
        // on getName.
        if (PinyinConv.IsAllLetter(text)) {
            return CommonData.SearchByPingYing(text);
        } else {
            return CommonData.SearchByChinese(text);
        }
    }

    /**
     * The pattern allows zero characters, so an empty string returns true.
     */
    public static Boolean isChar(String s) {
        if (s.matches("[0-9a-zA-Z]*"))
            return true;
        else
            return false;
    }

    /**
     * Per-instance, unlike the rest of the class, so getPushMsg needs an instance; Handler() binds
     * to the looper of the constructing thread.
     */
    public Handler handler = new Handler();

    public void getPushMsg() {

        // Polls the client every two seconds until interrupted and forwards each recognized push
        // type to handler as an empty message; each poll overwrites the static ret.
        new Thread() {

            public void run() {
                try {
                    while (true) {
                        ret = playerclient.GetPushMsg();
                        // Push types other than these three send no message.
                        if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM) {
                            // 报警
                            handler.sendEmptyMessage(SERVICE_ALARM);

                        } else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE) {
                            // 更新节点信息
                            handler.sendEmptyMessage(ALARMLIST_UPDATA_NODE);

                        } else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE) {
                            // 删除节点信息
                            handler.sendEmptyMessage(DEVLIST_DEL_NODE);
                        }
                        Thread.sleep(2000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            ;

        }.start();

    }

    /**
     * Message codes that the polling thread sends to handler, one per push type.
     */
    public static final int SERVICE_ALARM = 9;
    public static final int ALARMLIST_UPDATA_NODE = 8;
    public static final int DEVLIST_DEL_NODE = 7;
    /**
     * Last push type seen by the polling thread; refreshData branches on it.
     */
    public static int ret;

	/**
	 * 获取服务器修改的节点并更新本地列表
	 *
	 * @return [0] 是否有节点修改或添加, [1] 添加的是否为DVR下的镜头; 没有Client时返回null
	 */
	public static boolean[] updateData() {

		// Returns null only without a client. With no modified node pending it returns [false,
		// false].
		if (playerclient != null) {
			boolean[] isChange = new boolean[2];
			boolean isAdd1 =false;
			TFileListNode tFileNode = playerclient.GetModifyNode();

			if (tFileNode != null) {
				Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
						+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
						+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
						+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
						+ " 经度" + tFileNode.dwLongitude + " 纬度"
						+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming
						+ "节点的数量：" + NodeList.size());
				PlayNode node = null;
				// One pass both looks for an existing node with the same id and notes whether a
				// type-1 node, scanned before any match, is the new node's parent. Because a match
				// returns early, that second flag only matters for additions.
				for (int i = 0; i < NodeList.size(); i++) {

					if (tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId) {
						// Replacing with a fresh PlayNode drops its old derived fields, which the
						// three calls after it recompute.
						NodeList.set(i, new PlayNode(tFileNode));
						GetChildCountAndLanLon();
						GetChildrenRoute();
						GetLevel();
						isChange[0] =true;
						return isChange;

					} else{
						TFileListNode tFileListNode = NodeList.get(i).node;
						if(tFileNode.dwParentNodeId == tFileListNode.dwNodeId&&tFileListNode.iNodeType==1){
							isAdd1=true;
							Log.e("dev_updata","列表有刷新~~~~~~~~~~~~·~~~~~添加的是dvr镜头");
						}

					}
				}
				// New nodes go to the end; their parent sits earlier, so GetChildrenRoute can
				// still build the route.
				node = new PlayNode();
				node.setNode(tFileNode);
				NodeList.add(node);
				GetChildCountAndLanLon();
				GetChildrenRoute();
				GetLevel();
				Log.i("node", "有节点添加，数量为：" + NodeList.size());
				isChange[0] = true;
				isChange[1] = isAdd1;
				return isChange;
			}
			return isChange;
		}
		return null;
	}

	/**
	 * 删除本地镜头数据
	 *
	 */
	public static boolean delData() {

		// Removes only the node with the matching id. Its children stay in NodeList, but GetParent
		// then finds no parent for them, so their routes become bare names at level 0.
		TFileListNode tFileNode = playerclient.GetModifyNode();

		if (tFileNode != null) {
			Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
					+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
					+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
					+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
					+ " 经度" + tFileNode.dwLongitude + " 纬度"
					+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
			for (int i = 0; i < NodeList.size(); i++) {
				if (tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId) {
					NodeList.remove(i);
					GetChildCountAndLanLon();
					GetChildrenRoute();
					GetLevel();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 刷新本地镜头数据
	 *
	 * @return true 表示有节点添加、修改或删除
	 */
	public static boolean refreshData() {

		if (playerclient != null) {
			PlayNode node = null;
			// Branches on the type recorded by the polling thread; for any other type, including
			// alarms, it returns false without reading a modified node.
			if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE) {
				TFileListNode tFileNode = playerclient.GetModifyNode();
				if (tFileNode != null) {
					Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
							+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
							+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
							+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
							+ " 经度" + tFileNode.dwLongitude + " 纬度"
							+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming
							+ "节点的数量：" + NodeList.size());
					for (int i = 0; i < NodeList.size(); i++) {

						if (tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId) {
							NodeList.set(i, new PlayNode(tFileNode));
							GetChildCountAndLanLon();
							GetChildrenRoute();
							GetLevel();
							return true;
						}
					}
					node = new PlayNode();
					node.setNode(tFileNode);
					NodeList.add(node);
					GetChildCountAndLanLon();
					GetChildrenRoute();
					GetLevel();
					Log.i("node", "有节点添加，数量为：" + NodeList.size());
					return true;
				}

			} else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE) {
				TFileListNode tFileNode = playerclient.GetModifyNode();
				if (tFileNode != null) {
					Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
							+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
							+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
							+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
							+ " 经度" + tFileNode.dwLongitude + " 纬度"
							+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
					for (int i = 0; i < NodeList.size(); i++) {
						if (tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId) {
							NodeList.remove(i);
							GetChildCountAndLanLon();
							GetChildrenRoute();
							GetLevel();
							return true;
						}
					}
				}

			}
		}

		return false;
	}

	/**
	 * 根据拼音搜索
	 *
	 * @param searchStr
	 *            搜索条件
	 * @return 符合条件的节点列表
	 */
	public static List<PlayNode> SearchByPingYing(String searchStr) {
		// Case-insensitive substring match on each node's name, using the default locale's
		// lowercase rules.
		List<PlayNode> list01 = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			if (node.getName().toLowerCase()
					.contains(searchStr.toLowerCase())) {
				list01.add(node);
			}
		}

		return list01;
	}

	public void modifyFavorite(Context context, String cameraNumber,
							   PlayNode favoriteNode) {
	}

	public static TAlarmSetInfor GetAlarm(String Id) {

		TAlarmSetInfor mAlarmInfor;
		// Tries one LoginEx when not logged in; null when that fails.
		if (playerclient.IsLogin()) {
			mAlarmInfor = playerclient.QueryArmInfo(Id);
			return mAlarmInfor;
		}
		else{
			int n=playerclient.LoginEx();
			if(n>0)
			{
				mAlarmInfor = playerclient.QueryArmInfo(Id);
				return mAlarmInfor;
			}
		}
		return null;
	}

	/**
	 * 设置报警参数
	 *
	 * @param Id
	 *            镜头ID
	 * @param list
	 *            参数列表，以逗号拼接
	 * @return 是否设置成功
	 */
	public static boolean SetAlarmEx(String Id, List<Integer> list) {

		String result = "";

		// Joins the values with commas, so [1, 0, 3] becomes "1,0,3". The list must be non-empty:
		// an empty one makes get(-1) throw.
		for (int i = 0; i < list.size() - 1; i++) {

			result += String.valueOf(list.get(i)) + ",";

		}

		result += String.valueOf(list.get(list.size() - 1));

		// A positive client result counts as success.
		if (playerclient.ARMSetAlarm(Id, result) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置报警参数集合
	 *
	 * @param List
	 */
	public static boolean SetAlarmParameters(String Id, List<Integer> List) {
		String result = "";

		// Same joining as SetAlarmEx; an empty list throws here too.
		for (int i = 0; i < List.size() - 1; i++) {

			result += String.valueOf(List.get(i)) + ",";

		}

		result += String.valueOf(List.get(List.size() - 1));

		if (playerclient.ARMSetAlarm(Id, result) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置报警短信提示
	 *
	 * @param content
	 *            短信内容
	 */
	public static boolean SetAlarmNote(String Id, String content) {
		// Same call as SetAlarmPush but with the SMS notify type; positive means success.
		int data = playerclient.ARMSetNotifyParam(Id,
				PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS, content);
		if (data > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置报警推送提示
	 *
	 * @param content
	 *            推送消息备注
	 */
	public static boolean SetAlarmPush(String Id, String content) {
		int data = playerclient.ARMSetNotifyParam(Id,
				PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH, content);
		if (data > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 取消报警推送提示
	 *
	 * @param content
	 *            推送消息备注
	 */
	public static boolean CancelAlarmPush(String Id, String content) {
		// Cancels the phone-push notify type; CancelAlarmNote does the same for SMS.
		int data = playerclient.CancelNotifyParam(Id,
				PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH, content);
		if (data > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 取消报警短信提示
	 *
	 * @param content
	 *            短信内容
	 */
	public static boolean CancelAlarmNote(String Id, String content) {
		int data = playerclient.CancelNotifyParam(Id,
				PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS, content);
		if (data > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置报警参数
	 *
	 * @param Id
	 *            镜头ID
	 * @param list
	 *            参数列表，以逗号拼接
	 * @return 是否设置成功
	 */
	public static boolean SetAlarm(String Id, List<Integer> list) {
		String result = "";
		// Same joining and success rule as SetAlarmEx.
		for (int i = 0; i < list.size() - 1; i++) {
			result += String.valueOf(list.get(i)) + ",";
		}
		result += String.valueOf(list.get(list.size() - 1));
		if (playerclient.ARMSetAlarm(Id, result) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取设备列表
	 */
	public static List<DeviceInfo> GetDeviceList() {

		// Returns an empty list, never null, when login fails.
		if (playerclient.IsLogin()) {
			return getVendor();
		}
		else{
			int n=playerclient.LoginEx();
			if(n>0) {
				return getVendor();
			}
		}
		return new ArrayList<DeviceInfo>();
	}

	/**
	 * 得到设备列表并返回
	 *
	 * @return 设备列表集合
	 */
	public static List<DeviceInfo> getVendor() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		// The vendor count comes first, then each vendor is fetched by index; zero or a negative
		// count gives an empty list.
		int count = playerclient.GetQueryMnVendor();
		for (int i = 0; i < count; i++) {
			TVendor tvendor;
			tvendor = playerclient.GetMnVendor(i);
			Log.i("TVendor", "厂商：" + tvendor.sVendorName + ",厂商Id："
					+ tvendor.dwVendorId);
			list.add(new DeviceInfo(tvendor.sVendorName, tvendor.dwVendorId));
		}
		return list;
	}

	/**
	 * 获取报警推送消息
	 */
	public static MessageInfo getAlarmMsg() {

		// Reads a pending alarm without polling for a push type first, unlike getAlarmMessage.
		if (playerclient.IsLogin() ) {

			TAlarmPushInfor alamrpush = playerclient.GetPushAlarmInfo();

			if (alamrpush != null) {
				return new MessageInfo(alamrpush);
			} else {
				return null;
			}

		}

		return null;
	}
	/**
	 * 获取报警推送信息
	 */
	public static MessageInfo getAlarmMessage() {

		if (playerclient.IsLogin() ) {

			// This local ret hides the static field, so polling here doesn't change what
			// refreshData sees.
			int ret = playerclient.GetPushMsg();
			Log.i("service","msg :"+ ret);
			if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM) {
				TAlarmPushInfor alamrpush = playerclient.GetPushAlarmInfo();

				if (alamrpush != null) {
					return new MessageInfo(alamrpush);
				} else {
					return null;
				}
			}


		}

		return null;
	}

	/**
	 * 获取所有报警记录
	 *
	 * @param DeviceId
	 * @return 查询结果为空返回空的集合,查询失败返回null
	 */
	public static List<MessageInfo> getAllAlarmList(String DeviceId) {

		List<MessageInfo> list;
		// Positive m is a record handle, zero means no records, negative means failure. The handle
		// is released only on the positive path, after the read loop.
		int m = playerclient.AlarmRecordQueryAll(DeviceId);
		if (m > 0) {
			list = new ArrayList<MessageInfo>();
		} else if (m == 0) {
			return new ArrayList<MessageInfo>();
		} else {
			return null;
		}
		while (true) {
			TAlarmPushInfor alamrpush = playerclient.Client_AlarmRecordGetNext(m);

			if (alamrpush == null)// 查询结束
				break;
			Log.i("list", alamrpush.tAlarmTime + "," + alamrpush.sAlarmInfo);
			list.add(new MessageInfo(alamrpush));

		}
		playerclient.AlarmRecordRelease(m);
		return list;
	}

	/**
	 * 根据时间段查找报警记录
	 *
	 * @param deviceId
	 * @param pageIndex
	 *            从1开始
	 * @param startTime
	 * @param endTime
	 * @return 查询结果为空返回空的集合,查询失败返回null
	 */
	public static List<MessageInfo> getAlarmList(String deviceId,
												 int pageIndex, Date_Time startTime, Date_Time endTime) {

		List<MessageInfo> list1;
		// Same handle rules as getAllAlarmList, limited to one page (numbered from 1) within the
		// time range.
		int m = playerclient.AlarmRecordQuery(deviceId, pageIndex, startTime,
				endTime);
		if (m > 0) {
			list1 = new ArrayList<MessageInfo>();
		} else if (m == 0) {
			return new ArrayList<MessageInfo>();
		} else {
			return null;
		}
		while (true) {
			TAlarmPushInfor alamrpush = playerclient.Client_AlarmRecordGetNext(m);

			if (alamrpush == null)// 查询结束
				break;
			Log.i("list", alamrpush.tAlarmTime + "," + alamrpush.sAlarmInfo);
			list1.add(new MessageInfo(alamrpush));

		}
		playerclient.AlarmRecordRelease(m);

		return list1;
	}

	/**
	 * 删除该镜头的报警记录
	 *
	 * @param pDevId
	 * @return 是否删除成功
	 */
	public static boolean deleteAlarm(String pDevId) {

		// Positive means the device's records were deleted.
		int n = playerclient.Client_AlarmRecordDelete(pDevId);
		if (n > 0)

			return true;
		else
			return false;
	}

	/**
	 * 取消报警
	 *
	 * @param id
	 * @return 是否已取消
	 */
	public static boolean CancelAlarm(String id) {
		// Positive means the alarm was cancelled.
		if (playerclient.ARMCancelAlarm(id) > 0)
			return true;
		else
			return false;

	}

	/**
	 * 获取PlayerClient
	 */
	public static PlayerClient getClient() {
		return playerclient;
	}

	/********************* 根据汉字搜索 **********************/
	public static List<PlayNode> SearchByChinese(String searchStr) {
		// Same case-insensitive substring match on getName as SearchByPingYing.
		List<PlayNode> list01 = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			if (node.getName().toLowerCase().contains(searchStr.toLowerCase())) {
				list01.add(node);
			}
		}
		return list01;
	}


}
