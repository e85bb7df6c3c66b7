/*
 * Runs a bound Android service that keeps one blocking TCP connection to the chat host and passes
 * connection state and each received newline-terminated message to a single listener. Adding a
 * listener through the binder closes any current channel and starts a connect on a background
 * thread. Meanwhile a main-looper timer reports FAIL_CONNECT unless the connect thread cancels it
 * first. After a connect, a ReceiveThread reads the shared socketChannel and splits the bytes into
 * lines. Each send runs on its own thread and, on a SocketException, moves SocketManage to the
 * next port and reconnects.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.service

import com.calnelor.go.common.ServerAddress
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.calnelor.go.common.utils.Dlog
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.SocketException
import java.nio.ByteBuffer
import java.nio.channels.AsynchronousCloseException
import java.nio.channels.NotYetConnectedException
import java.nio.channels.SocketChannel
import java.nio.channels.UnresolvedAddressException
import java.nio.charset.Charset

class TabMsgSocketService : Service() {
    /**
     * receiveMsg and the CONNECTED or FAIL_CONNECT results come from background threads.
     * DO_CONNECT comes on the caller's thread, and the timeout FAIL_CONNECT comes on the main
     * thread.
     */
    interface SocketReceiveListener {
        fun receiveMsg(msg: String)
        fun receiveClose(isReconnect: Boolean)
        fun doConnectionState(connectionState: ConnectionState)
    }

    enum class ConnectionState {
        DO_CONNECT, CONNECTED, FAIL_CONNECT
    }

    /**
     * The running ReceiveThread. It is replaced after each connect and interrupted by closeSocket
     * or onDestroy.
     */
    private var checkUpdate: Thread? = null
    /**
     * Written by the connect thread, closeSocket and onDestroy, and read by the receive and send
     * threads.
     */
    private var socketChannel: SocketChannel? = null

    private var socketReceiveListener: SocketReceiveListener? = null

    private var socketServiceBinder: SocketServiceBinder = SocketServiceBinder()
    private var callOnDestroy = false
    private var PORT: Int = SocketManage.currentPort
    private val HOST = ServerAddress.chatHost("chat.service.example")

    override fun onBind(intent: Intent?): IBinder? {
        Dlog.e("TabMsgSocketService call onBind")
        return socketServiceBinder
    }

    inner class SocketServiceBinder : Binder() {
        /**
         * Replaces any earlier listener, then drops the current connection and connects again,
         * starting the 2-second failure timer.
         */
        fun addSocketReceiveListener(socketReceiveListener: SocketReceiveListener) {
            this@TabMsgSocketService.socketReceiveListener = socketReceiveListener
            socketReceiveListener.doConnectionState(ConnectionState.DO_CONNECT)
            reConnectSocket()
            handler.postDelayed(runnableFailStartConnectSocket, DEF_START_CONNECT_WAIT_MILLISECOND)
        }

        fun sendSocketMsg(sendMsg: String) {
            SendMsgThread(sendMsg).start()
        }

        /**
         * An exception from closeSocket is only logged; the connect runs in finally so it starts
         * whether closing failed or not.
         */
        fun reConnectSocket() {
            try {
                closeSocket()
            } catch (e: Exception) {
                Dlog.e("reConnectSocket call Exception : $e")
            } finally {
                originalSocketConnection()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Dlog.e("TabMsgSocketService call onCreate")
    }

    override fun stopService(name: Intent?): Boolean {
        Dlog.e("TabMsgSocketService stopService call")
        return super.stopService(name)
    }

    /**
     * Does the same steps as closeSocket, but swallows any exception, since nothing can retry
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        Dlog.e("TabMsgSocketService call onDestroy")
        callOnDestroy = true
        try {
            socketChannel?.close()
            socketChannel = null
            checkUpdate?.interrupt()
            checkUpdate = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closing the channel makes a read blocked in ReceiveThread throw, and interrupt clears its
     * loop flag, so the thread ends.
     */
    @Throws(IOException::class)
    fun closeSocket() {
        socketChannel?.close()
        socketChannel = null
        checkUpdate?.interrupt()
        checkUpdate = null
    }

    private fun makeSSL() {
    }

    private fun originalSocketConnection() {
        // SocketManage.changePort() picks the next port before a reconnect.
        PORT = SocketManage.currentPort
        Dlog.e("Connection Port : $PORT Connection HOST : $HOST")
        // The blocking connect runs off the main thread. On any failure closeSocket leaves
        // socketChannel null.
        val t: Thread = object : Thread() {
            override fun run() {
                try {
                    socketChannel = null
                    socketChannel = SocketChannel.open()
                    socketChannel?.configureBlocking(true)
                    socketChannel?.connect(InetSocketAddress(HOST, PORT))
                    checkUpdate = null
                    checkUpdate = ReceiveThread()
                    checkUpdate!!.start()
                } catch (e: Exception) {
                    Dlog.e("originalSocketConnection call $e")
                    if (e is UnresolvedAddressException) {
                    }
                    try {
                        closeSocket()
                    } catch (e1: Exception) {
                    }
                } finally {
                    // Cancels the timeout, then reports CONNECTED when a channel exists and
                    // FAIL_CONNECT otherwise; nothing is reported without a listener.
                    handler.removeCallbacks(runnableFailStartConnectSocket)
                    if (socketChannel != null && socketReceiveListener != null) {
                        socketReceiveListener!!.doConnectionState(ConnectionState.CONNECTED)
                    } else if (socketReceiveListener != null) {
                        socketReceiveListener!!.doConnectionState(ConnectionState.FAIL_CONNECT)
                    }
                }
            }
        }
        t.start()
    }

    private inner class ReceiveThread : Thread() {
        /**
         * Cleared by interrupt() or a fatal read error; a NotYetConnectedException or any other
         * exception keeps the loop running.
         */
        private var isWhileDo: Boolean = true
        // Bytes after the last newline read, kept until the rest of their message arrives.
        private val pendingBytes = ByteArrayOutputStream()
        override fun interrupt() {
            isWhileDo = false
            super.interrupt()
        }

        override fun run() {
            super.run()
            while (isWhileDo) {
                try {
                    // Up to 9216 bytes per read; in blocking mode read waits until data arrives.
                    val readByteBuffer = ByteBuffer.allocate(9216)
                    val readByteCount = socketChannel?.read(readByteBuffer)
                    // -1 means the server closed its side, which ends the loop.
                    if (readByteCount != null && readByteCount == -1) {
                        throw ServerCloseException()
                    }
                    // A null count means socketChannel was null, because the channel was closed
                    // elsewhere.
                    if (readByteCount == null) {
                        throw ReadByteIsNullException(socketChannel == null)
                    } else {
                        readByteBuffer.flip()
                        val charset = Charset.forName("UTF-8")
                        // Only whole lines are decoded. A message cut at the buffer's end, and a
                        // character cut with it, wait in pendingBytes for the next read.
                        pendingBytes.write(readByteBuffer.array(), 0, readByteBuffer.limit())
                        val bytes = pendingBytes.toByteArray()
                        // For the bytes "ab\ncd", the last newline is at index 2, so end is 3.
                        // "ab\n" is decoded and "cd" is kept. With no newline, end is 0,
                        // everything is kept and no message is sent.
                        val end = bytes.lastIndexOf('\n'.code.toByte()) + 1
                        pendingBytes.reset()
                        pendingBytes.write(bytes, end, bytes.size - end)
                        val receiveMsg = String(bytes, 0, end, charset)
                        Dlog.e("readByteCount : $readByteCount service call receive = $receiveMsg")
                        // Blank lines give empty pieces, which are skipped below, so each listener
                        // call gets one non-empty line.
                        val sliceMsg = receiveMsg.split(("\n").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (msg in sliceMsg) {
                            if (msg.isNotEmpty()) {
                                if (socketReceiveListener != null) {
                                    socketReceiveListener!!.receiveMsg(msg)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Dlog.e("service call Receive Exception : $e")
                    // Server close, a null channel and I/O errors, including a close from another
                    // thread, all stop reading. The thread then exits without calling the
                    // listener.
                    if (e is ServerCloseException) {
                        isWhileDo = false
                    } else if (e is ReadByteIsNullException) {
                        isWhileDo = false
                    } else if (e is AsynchronousCloseException) {
                        // thrown once the socket has been closed
                        isWhileDo = false
                    } else if (e is IOException) {
                        isWhileDo = false
                    } else if (e is NotYetConnectedException) {
                    }
                }
            }
        }

        inner class ReadByteIsNullException(val isSocketChannelNull: Boolean) : Exception()

        inner class ServerCloseException : Exception()
    }

    /**
     * Each message gets its own thread, so messages from separate calls have no guaranteed send
     * order.
     */
    private inner class SendMsgThread(val msg: String) : Thread() {
        override fun run() {
            super.run()
            try {
                Dlog.e("service call SendMsgThread sendMsg = $msg")
                if (socketChannel != null) {
                    val out: OutputStream? = socketChannel?.socket()?.getOutputStream()
                    // Ends each message with CRLF and encodes it as UTF-8. When there is no
                    // channel, nothing is written and no error is raised.
                    out?.write((msg + "\r\n").toByteArray(Charset.forName("UTF-8")))
                }
            } catch (e: Exception) {
                Dlog.e("SendMsgThread Exception : $e")
                // A SocketException rotates to the next port and reconnects. Other I/O errors are
                // only logged.
                if (e is SocketException) {
                    SocketManage.changePort()
                    socketServiceBinder.reConnectSocket()
                } else if (e is IOException) {
                }
            }
        }
    }

    /**
     * Bound to the main looper, so the timeout callback runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val runnableFailStartConnectSocket = Runnable {
        socketReceiveListener?.doConnectionState(ConnectionState.FAIL_CONNECT)
    }

    companion object {
        /**
         * 2 * 1000 gives 2000 ms, the time a connect may take before the listener hears
         * FAIL_CONNECT.
         */
        private const val DEF_START_CONNECT_WAIT_MILLISECOND = (2 * 1000).toLong()
    }
}
