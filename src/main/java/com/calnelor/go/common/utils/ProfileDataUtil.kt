/*
 * Caches profile codes for the current language in memory and in a file named after
 * DeviceUtil.langCode, and refreshes them from ProfileCodeRepositoryImpl. The factory fixes the
 * storage path and language and then tries to load the file. checkUpdate swaps in a new list and
 * version when the server's version differs. The lookups fall back from memory to the file and
 * then to the repository. Answers are posted to LiveData fields that persist across calls.
 */
package com.calnelor.go.common.utils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.data.repository.ProfileCodeRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import java.io.File

class ProfileDataUtil private constructor() {

    companion object {
        fun create(context: Context): ProfileDataUtil {
            return ProfileDataUtil().apply {
                // The path and language must be set before loadFile, because the file name is
                // derived from both.
                filePath = FileUtil.getMetaDataSavePath(context) +  "/profile"
                langCode = DeviceUtil.langCode
                // A missing or unreadable file leaves version at 1.0 and an empty list; the result
                // is not checked.
                loadFile()

                if(!File(filePath).exists()) {
                    File(filePath).mkdirs()
                }
            }
        }
    }

    // using cached data
    private var filePath: String = ""
    private var langCode: String? = ""
    /**
     * Stays 1.0 until a file load or a successful download replaces it.
     */
    private var version: Double = 1.0
    private var categoryList: ArrayList<ProfileCodeVo> = ArrayList()

    /**
     * One instance shared by all checkUpdate calls, so each observer sees every later result.
     */
    private val checkResponse = MutableLiveData<Boolean>()
    private val _data: MutableLiveData<ProfileCodeVo> = MutableLiveData<ProfileCodeVo>()
    private val _dataArray: MutableLiveData<ArrayList<ProfileCodeVo>> = MutableLiveData<ArrayList<ProfileCodeVo>>()

    fun checkUpdate(): LiveData<Boolean> {
        val repo = ProfileCodeRepositoryImpl()

        repo.getVersion().subscribe(
            {
                // Only a different version triggers a download; a server value of 3.0 with 3.0
                // cached posts true without touching the file.
                if(it.second.toDouble() == version) {
                    checkResponse.postValue(true)
                }
                else {
                    val newVersion = it.second.toDouble()
                    // Deleting first while keeping the old version until success means a failed
                    // download is retried by the next check.
                    deletePreFile()
                    repo.getAllData().subscribe(
                        {
                            version = newVersion
                            categoryList = it
                            // Saved after version is updated, because saveFile writes the version
                            // field, not the value passed in.
                            saveFile(it)
                            checkResponse.postValue(true)
                        },
                        {
                            checkResponse.postValue(false)
                        }
                    )
                }
            },
            {
                checkResponse.postValue(false)
            }
        )

        return checkResponse
    }

    fun getTitleByCode(code: String): String {
        for(ix in categoryList) {
            if(ix.code == code) {
                return ix.name
            }
        }

        return ""
    }

    fun getDataSync(codeId: String): ProfileCodeVo? {
        // The cache is refilled from the file when empty. checkUpdate is started but not observed,
        // so the search below sees only what categoryList holds at that moment.
        if(categoryList.size == 0) {
            val ret = loadFile()
            if(!ret) {
                checkUpdate()
            }
        }

        return categoryList.firstOrNull {
            it.code == codeId
        } ?: return null
    }

    fun getData(codeId: String): LiveData<ProfileCodeVo> {
        if(categoryList.size == 0) {
            val ret = loadFile()
            if(!ret) {
                checkUpdate()
            }
        }

        // If no entry has this code, _data is returned without a new post and still carries the
        // previous value.
        categoryList.find {
            it.code == codeId
        }?.let {
            _data.postValue(it)
        } ?: return _data

        return _data
    }

    fun getData(codeId: ArrayList<String>): LiveData<ArrayList<ProfileCodeVo>> {
        val repo = ProfileCodeRepositoryImpl()

        // With an empty cache and no file, the entries are downloaded before matching.
        if(categoryList.size == 0 && !loadFile()) {
            repo.getAllData().subscribe(
                {
                    categoryList = it
                    _dataArray.postValue(selectByCodeId(codeId))
                },
                {
                    _dataArray.postValue(ArrayList())
                }
            )
        }
        else {
            _dataArray.postValue(selectByCodeId(codeId))
        }

        return _dataArray
    }

    /**
     * Each id in turn adds all entries with that code, so the result keeps the order of codeId and
     * repeats duplicated ids.
     */
    private fun selectByCodeId(codeId: ArrayList<String>): ArrayList<ProfileCodeVo> {
        val ret: ArrayList<ProfileCodeVo> = ArrayList()

        for(id in codeId) {
            for (data in categoryList) {
                if(id == data.code) {
                    ret.add(data)
                }
            }
        }
        return ret
    }

    fun hasFile(): Boolean {
        return File(getFileFullName()).exists()
    }

    /********************************************
     *** File Processing
     ********************************************/
    private fun getFileName(): String {
        // A langCode of xx gives pd_xx.dat; null gives pd_null.dat.
        return "pd_" + langCode + ".dat"
    }

    private fun getFileFullName(): String {
        return filePath + File.separator + getFileName()
    }

    private fun loadFile(): Boolean {
        // The stored map must contain a Double under version and a list under list, matching
        // saveFile, or the casts throw.
        FileUtil.readFileFromHashMap(File(getFileFullName()))?.let {
            version = it["version"] as Double
            categoryList = it["list"] as ArrayList<ProfileCodeVo>
        } ?: return false

        return true
    }

    private fun saveFile(list: ArrayList<ProfileCodeVo>): Boolean {
        val param: HashMap<String, Any> = hashMapOf(
            Pair("version", version),
            Pair("list", list)
        )

        return FileUtil.writeFileFromHashMap(File(getFileFullName()), param)
    }

    private fun deletePreFile() {
        File(getFileFullName()).delete()
    }

}
