/*
 * Worker thread that serves file read, write and delete orders taken from a NewAllStreamParser,
 * working in the directory NewAllStreamParser.sSaveModeDirName. thread_proc loops while
 * NewAllStreamParser.saveModeisRun is true. Each pass it takes the next TFileOpOrder from
 * Client_SFIGetOpFileOrder, performs the file operation and reports a status back through
 * Client_SFIReturnReadFileResp or Client_SFIReturnWriteFileResp. Every file name first passes
 * through fileInDir, which refuses names that would resolve outside that directory. The static
 * isRun flag is true while a pass is running.
 */
package com.quavotec;

import android.util.Log;

import com.quavotec.source.TFileOpOrder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalModeThread extends Thread {
    NewAllStreamParser pStreamParser;
    /**
     * Static, so it is shared by every instance of this thread class rather than tracking one
     * thread.
     */
    public static boolean isRun = false;

    public NewAllStreamParser getpStreamParser() {
        return pStreamParser;
    }

    public LocalModeThread(NewAllStreamParser aparser) {
        pStreamParser = aparser;
    }

    public LocalModeThread() {
        pStreamParser = new NewAllStreamParser();
    }

    public void setpStreamParser(NewAllStreamParser p) {
        pStreamParser = p;
    }

    public void run() {
        thread_proc();
    }


    /**
     * Both paths are canonicalised before they are compared. For example, "save/../x" resolves to
     * the parent directory and returns null. The appended separator keeps a sibling such as
     * "/data/saveX" from matching the base "/data/save".
     */
    private static File fileInDir(String sDirName, String sFileName) throws IOException {
        String basePath = new File(sDirName + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File pFile = new File(sDirName + "/" + sFileName).getCanonicalFile();
        if (!pFile.getPath().startsWith(basePath)) {
            return null;
        }
        return pFile;
    }

    /**
     * Returns null when the name is refused or the file does not exist; an IOException is printed
     * and also yields null.
     */
    InputStream isFileExsitToInStream(String sDirName, String sFileName) {
        InputStream pInputStream = null;
        try {
            File pFile = fileInDir(sDirName, sFileName);
            if (pFile == null || !pFile.exists()) {
                return null;
            }

            pInputStream = new FileInputStream(pFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return pInputStream;
    }

    /**
     * Creates the directory with mkdir, which makes one level only, and creates the file if it is
     * missing. Returns null when the name is refused or when any IOException occurs.
     */
    FileOutputStream isFileExsitToOutStream(String sDirName, String sFileName) {
        FileOutputStream pOutputStream = null;
        try {
            File pFile = fileInDir(sDirName, sFileName);
            if (pFile == null) {
                return null;
            }
//        	是否存在该路径？
            File file = new File(sDirName);
            if (!file.exists()) {
                file.mkdir();
            }
//            是否存在该文件？
            if (!pFile.exists()) {
                pFile.createNewFile();
            }
            pOutputStream = new FileOutputStream(pFile);
        } catch (IOException e) {
        }
        return pOutputStream;
    }

    /**
     * Returns quietly when the name is refused, the directory or the file is missing, or the path
     * cannot be resolved; the result of delete is not checked.
     */
    void DeleteDevListFile(String sDirName, String sFileName) {
        File pFile;
        try {
            pFile = fileInDir(sDirName, sFileName);
        } catch (IOException e) {
            return;
        }
        if (pFile == null) {
            return;
        }
        //        	是否存在该路径？
        File file = new File(sDirName);
        if (!file.exists()) {
            return;
        }

        if (!pFile.exists()) {
            return;
        }

        pFile.delete();
    }

    /**
     * Returns 0 on every failure, so a missing or refused file looks the same as an empty one.
     */
    long GetFileSize(String sDirName, String sFileName) {
        File pFile;
        try {
            pFile = fileInDir(sDirName, sFileName);
        } catch (IOException e) {
            return 0;
        }
        if (pFile == null) {
            return 0;
        }
//        	是否存在该路径？
        File file = new File(sDirName);
        if (!file.exists()) {
            return 0;
        }

        if (!pFile.exists()) {
            return 0;
        }

        return pFile.length();
    }

    void thread_proc() {
        TFileOpOrder cOrder;
        InputStream pInputStream;
        FileOutputStream pOutputStream;
        // The flag is checked once per pass, so clearing it stops the loop only after the current
        // order finishes.
        while (NewAllStreamParser.saveModeisRun) {
            try {
                isRun = true;
                cOrder = new TFileOpOrder();

                // A null buffer means no order was obtained, and the loop tries again. For write
                // orders, the returned buffer is the data that is written to the file.
                byte[] buf = pStreamParser.Client_SFIGetOpFileOrder(cOrder, 100);
                if (buf == null) {
                    isRun = false;
                    continue;
                }

                // Order id 0 is a read. The file is returned with status 0, or status 2 if it
                // cannot be opened.
                if (cOrder.iOrderId == 0) {
                    pInputStream = isFileExsitToInStream(NewAllStreamParser.sSaveModeDirName, cOrder.sFileName);
                    if (pInputStream == null) {
                        buf = new byte[200];
                        pStreamParser.Client_SFIReturnReadFileResp(2, cOrder.iRequId, cOrder.sFileName, buf, buf.length);
                    } else {
                        // The buffer is sized from available() and filled by a single read call.
                        buf = new byte[pInputStream.available()];
                        pInputStream.read(buf);
                        pStreamParser.Client_SFIReturnReadFileResp(0, cOrder.iRequId, cOrder.sFileName, buf, buf.length);
                        pInputStream.close();
                    }
                    Log.i("LocalModeThread", "Read....sFileName:" + cOrder.sFileName);
                } else if (cOrder.iOrderId == 1) {
                    if (cOrder.iFileDataLen > 0) {
                        pOutputStream = isFileExsitToOutStream(NewAllStreamParser.sSaveModeDirName, cOrder.sFileName);
                        if (pOutputStream == null) {
                            pStreamParser.Client_SFIReturnWriteFileResp(1, cOrder.iRequId, cOrder.sFileName);
                        } else {
                            int iStatus = 0;
                            try {
                                pOutputStream.write(buf);
                            } catch (IOException e) {
                                e.printStackTrace();
                                iStatus = 1;
                            } finally {
                                // An IOException from close skips the response call and is caught
                                // by the outer handler.
                                pOutputStream.close();
                            }
                            pStreamParser.Client_SFIReturnWriteFileResp(iStatus, cOrder.iRequId, cOrder.sFileName);
                        }
                        Log.i("LocalModeThread", "Write....sFileName:" + cOrder.sFileName);
                    } else  //删除文件
                    {
                        DeleteDevListFile(NewAllStreamParser.sSaveModeDirName, cOrder.sFileName);
                        // A delete is always reported with status 0, whatever the outcome.
                        pStreamParser.Client_SFIReturnWriteFileResp(0, cOrder.iRequId, cOrder.sFileName);
                    }
                }
                isRun = false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isRun = false;
        }
        isRun = false;
    }
}
