/*
 * Keeps an in-memory list of profile codes for one language, backed by a per-language file under
 * the metadata path and refreshed from ProfileCodeRepositoryImpl. create must set filePath and
 * langCode before any file access, since the file name is built from both. checkUpdate compares
 * the server version with the cached one and, when they differ, replaces the file, the list and
 * the version. The lookup methods read categoryList, refilling it from the file or the repository
 * when it is empty. Results are delivered through LiveData fields that every call of the same
 * method shares.
 */
package com.calnelor.go.common.utils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.data.repository.ProfileCodeRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import java.io.File

class MyProfileDataUtil private constructor() {

    companion object {
        fun create(context: Context): MyProfileDataUtil {
            return MyProfileDataUtil().apply {
                // filePath and langCode are assigned before loadFile because getFileFullName
                // builds the path from both.
                filePath = FileUtil.getMetaDataSavePath(context) +  "/profile"
                langCode = DeviceUtil.getCountryCode(context)
                // If reading the file yields null, loadFile leaves version at 1.0 and categoryList
                // empty; its result is ignored here.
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
     * Version of the cached list: 1.0 until a file is loaded or a download succeeds.
     */
    private var version: Double = 1.0
    private var categoryList: ArrayList<ProfileCodeVo> = ArrayList()

    /**
     * Every checkUpdate call returns this same LiveData, so earlier observers also receive later
     * results.
     */
    private val checkResponse = MutableLiveData<Boolean>()
    private val _data: MutableLiveData<ProfileCodeVo> = MutableLiveData<ProfileCodeVo>()
    private val _dataArray: MutableLiveData<ArrayList<ProfileCodeVo>> =
        MutableLiveData<ArrayList<ProfileCodeVo>>()

    fun checkUpdate(): LiveData<Boolean> {
        val repo = ProfileCodeRepositoryImpl()

        repo.getVersion().subscribe(   // get version
            {
                // With equal versions the cache is left as it is; for example, server 2.0 against
                // cached 1.0 takes the else branch and downloads.
                if(it.second.toDouble() == version) { // compare version
                    checkResponse.postValue(true)
                }
                else {
                    val newVersion = it.second.toDouble()
                    // The file is removed before downloading, but version changes only on success,
                    // so after a failed download the next check still sees a mismatch and
                    // downloads again.
                    deletePreFile() // delete previous file
                    repo.getAllData().subscribe(   // get all codes
                        {
                            // version is assigned before saveFile because saveFile writes the
                            // current version field together with the list.
                            version = newVersion
                            categoryList = it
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
        // An empty cache is refilled from the file. The LiveData from checkUpdate is not observed
        // here, so the lookup below uses whatever categoryList holds when that call returns.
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

        // When no entry matches, nothing is posted, and observers of _data keep its last posted
        // value.
        categoryList.find {
            it.code == codeId
        }?.let {
            _data.postValue(it)
        } ?: return _data

        return _data
    }

    fun getData(codeId: ArrayList<String>): LiveData<ArrayList<ProfileCodeVo>> {
        val repo = ProfileCodeRepositoryImpl()

        // With an empty cache, the file is loaded, or else all codes are fetched before
        // matching.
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
     * Output follows the order of codeId, and each id adds every entry with that code; for
     * example, ids [b, a, b] against entries a and b give [b, a, b].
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
        // A null langCode produces pd_null.dat, because string concatenation prints null.
        return "pd_" + langCode + ".dat"
    }

    private fun getFileFullName(): String {
        return filePath + File.separator + getFileName()
    }

    private fun loadFile(): Boolean {
        // The map must hold a Double under version and a list under list, as saveFile writes them,
        // or the casts throw.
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
