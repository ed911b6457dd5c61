// Stand-in for libNewAllStreamParser.so, the client of the cloud monitor platform (a server that
// commands other machines, so it is not rebuilt): a Robolectric shadow of com.quavotec.NewAllStreamParser
// that keeps the client handles with their connect and login states, answers the device list and the
// LAN device search with the simulated cameras on the LAN (SimCameras, from stubs/host/cameras.properties),
// answers the edit calls with success, and serves no file orders.
package stubs;

import com.quavotec.NewAllStreamParser;
import com.quavotec.source.TFileListNode;
import com.quavotec.source.TFileOpOrder;
import com.quavotec.source.TLoginBackParam;
import com.quavotec.source.TLoginParam;
import com.quavotec.source.TSearchDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NewAllStreamParser.class)
public class ShadowNewAllStreamParser {
    // client states as PlayerClient names them (NPC_D_MPI_MON_CLIENT_CONN_STATE_*)
    static final int NO_CONNECT = 0, CONNECT_OK = 2, LOGIN_OK = 3;
    static final int VENDOR_UMSP = 1009, ROOT_ID = 1;

    static final Map<Integer, Integer> clientState = new HashMap<>();
    static final Map<Integer, String> clientUser = new HashMap<>();
    /** open device lists: handle -> nodes, and the read position */
    static final Map<Integer, List<TFileListNode>> lists = new HashMap<>();
    static final Map<Integer, Integer> listPos = new HashMap<>();
    /** the devices the last LAN search found (CLTSearchDevByIndex reads the last search) */
    static List<TSearchDev> found = new ArrayList<>();
    static int nextHandle = 1;

    @Implementation
    protected int CLTInitClientEnv() {
        return 1;
    }

    @Implementation
    protected int CLTUninitClientEnv() {
        return 1;
    }

    @Implementation
    protected static synchronized int CLTCreateClient(String sAuthSrvIP, int iAuthSrvPort, int iSaveMode) {
        int h = nextHandle++;
        clientState.put(h, NO_CONNECT);
        return h;
    }

    @Implementation
    protected static int CLTSetVendorClientFlag(int hMonClient, String sDevVendorFlag, String sClientCustomFlag) {
        return 1;
    }

    @Implementation
    protected static synchronized int CLTDestroyClient(int hMonClient) {
        clientUser.remove(hMonClient);
        return clientState.remove(hMonClient) != null ? 1 : -1;
    }

    @Implementation
    protected static synchronized int CLTConnectServer(int hMonClient, int iOutTime) {
        if (!clientState.containsKey(hMonClient)) return -1;
        clientState.put(hMonClient, CONNECT_OK);
        return 1;
    }

    @Implementation
    protected static synchronized int CLTDisconnectServer(int hMonClient) {
        if (!clientState.containsKey(hMonClient)) return -1;
        clientState.put(hMonClient, NO_CONNECT);
        return 1;
    }

    /** Needs a connected client and a user name; the platform keeps no passwords here. */
    @Implementation
    protected static synchronized int CLTLoginEx(int hMonClient, String sLoginName, String sPwd, String sOEM,
            TLoginParam tLoginParam, TLoginBackParam tLoginBackParam) {
        Integer st = clientState.get(hMonClient);
        if (st == null || st < CONNECT_OK) return -1;
        if (sLoginName == null || sLoginName.isEmpty()) return -2;
        clientState.put(hMonClient, LOGIN_OK);
        clientUser.put(hMonClient, sLoginName);
        return 1;
    }

    @Implementation
    protected static synchronized int CLTLogout(int hMonClient) {
        if (!clientState.containsKey(hMonClient)) return -1;
        clientState.put(hMonClient, CONNECT_OK);
        return 1;
    }

    @Implementation
    protected static synchronized int GetClientState(int hMonClient) {
        Integer st = clientState.get(hMonClient);
        return st == null ? NO_CONNECT : st;
    }

    /**
     * iType is the parent node id: 0 gives the account's folder, that folder's id gives one camera
     * node per simulated camera, any other id an empty list. -1 when not logged in.
     */
    @Implementation
    protected static synchronized int CLTDevListQuery(int hMonClient, int iType) {
        if (GetClientState(hMonClient) != LOGIN_OK) return -1;
        List<TFileListNode> nodes = new ArrayList<>();
        if (iType == 0) {
            nodes.add(node(0, 0, ROOT_ID, clientUser.get(hMonClient), null));
        } else if (iType == ROOT_ID) {
            int id = ROOT_ID;
            for (SimCameras.Camera c : SimCameras.lan()) {
                nodes.add(node(2, ROOT_ID, ++id, c.name, c.uid));
            }
        }
        int h = nextHandle++;
        lists.put(h, nodes);
        listPos.put(h, 0);
        return h;
    }

    static TFileListNode node(int type, int parent, int id, String name, String devId) {
        TFileListNode n = new TFileListNode();
        n.iNodeType = type;
        n.dwParentNodeId = parent;
        n.dwNodeId = id;
        n.sNodeName = name;
        n.sDevId = devId;
        n.usVendorId = VENDOR_UMSP;
        n.ucDevState = 1;
        return n;
    }

    @Implementation
    protected static synchronized int CLTDevListMoveFirst(int hMonClient, int iHandle) {
        if (!lists.containsKey(iHandle)) return -1;
        listPos.put(iHandle, 0);
        return 1;
    }

    /** Each call gives a new node, so the nodes a caller keeps stay distinct; null at the end. */
    @Implementation
    protected static synchronized TFileListNode CLTDevListGetNextDevNode(int hMonClient, int iHandle,
            TFileListNode tFileNode) {
        List<TFileListNode> nodes = lists.get(iHandle);
        if (nodes == null) return null;
        int pos = listPos.get(iHandle);
        if (pos >= nodes.size()) return null;
        listPos.put(iHandle, pos + 1);
        return nodes.get(pos);
    }

    @Implementation
    protected static synchronized int CLTDevListRelease(int hMonClient, int iHandle) {
        listPos.remove(iHandle);
        return lists.remove(iHandle) != null ? 1 : -1;
    }

    // ---- LAN device search: the cameras of the LAN list ----

    @Implementation
    protected static int CLTStartSearchDev() {
        return search();
    }

    @Implementation
    protected static int CLTStartSearchDevEx(int PMonClient) {
        return search();
    }

    static synchronized int search() {
        found = new ArrayList<>();
        for (SimCameras.Camera c : SimCameras.lan()) {
            TSearchDev d = new TSearchDev();
            d.dwVendorId = VENDOR_UMSP;
            d.sDevId = c.uid;
            d.sAdapterName_1 = "eth0";
            // a locally administered MAC made from the serial
            int h = c.uid.hashCode();
            d.sAdapterMac_1 = String.format("02:00:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
            d.sIpaddr_1 = c.ip;
            found.add(d);
        }
        return nextHandle++;
    }

    @Implementation
    protected static synchronized int CLTGetSearchDevTable(int iPSearchClient) {
        return found.size();
    }

    @Implementation
    protected static synchronized TSearchDev CLTSearchDevByIndex(int iIndex, TSearchDev tempSearchDev) {
        return iIndex >= 0 && iIndex < found.size() ? found.get(iIndex) : null;
    }

    @Implementation
    protected static int CLTStopSearchDev(int iPSearchClient) {
        return 1;
    }

    // ---- save mode: the platform sends no file orders; wait out the timeout as the library does ----

    @Implementation
    protected static byte[] SFIGetOpFileOrder(TFileOpOrder tOpOrder, int iOutTime) {
        try {
            Thread.sleep(iOutTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    // ---- node, device and alarm edits the camera screens send: the platform accepts them ----

    @Implementation
    protected static int CLTModifyUserPwd(int PMonClient, String sOldPwd, String sNewPwd, String sConfirmPwd) {
        return 1;
    }

    @Implementation
    protected static int CLTModifyNodeName(int PMonClient, TFileListNode tNewNode, String sCardId) {
        return 1;
    }

    @Implementation
    protected static int CLTDelDevNode(int PMonClient, TFileListNode tDelNode) {
        return 1;
    }

    @Implementation
    protected static int CLTModifyDevIpaddr(int iOutTime, String sDevID, String sIP, String sNetMask,
            String sGateway, String sDns1, String sDns2) {
        return 1;
    }

    @Implementation
    protected static int CLTEnableDevDhcp(int iOutTime, String sDevID, String sUserName, String sPassword,
            int iEnable) {
        return 1;
    }

    @Implementation
    protected static int CLTModifyDevPwd(int iOutTime, String sDevID, String sOldPwd, String sNewPwd,
            String sConfirmPwd) {
        return 1;
    }

    @Implementation
    protected static int CLTModifyDevName(int iOutTime, String sDevID, String sDevName, String sDevSystemPwd) {
        return 1;
    }

    @Implementation
    protected static int CLTARMSetAlarmEx(int PMonClient, String sPhoneID, String sPointDevUMID,
            String sAlarmDevUMID) {
        return 1;
    }

    @Implementation
    protected static int CLTARMCancelAlarm(int PMonClient, String sPhoneID) {
        return 1;
    }

    @Implementation
    protected static int CLTARMSetNotifyParam(int PMonClient, String sPhoneID, int iPointID, String sFlag) {
        return 1;
    }

    @Implementation
    protected static int CLTARMCancelNotifyParam(int PMonClient, String sPhoneID, int iPointID, String sFlag) {
        return 1;
    }

    @Implementation
    protected static int CLTCoordinateSetDevCoor(int PMonClient, String sDevID, int iLatitude, int iLongitude) {
        return 1;
    }

    @Implementation
    protected static int CLTCoordinateDelDevCoor(int PMonClient, String sDevID) {
        return 1;
    }
}
