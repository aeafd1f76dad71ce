/*
 * Loads the list of meditation categories for the view through a cache-first RxJava chain. The
 * getTopCategories request turns any error into an empty stream, and each response is written to
 * the cache under "MeditationType". publish then combines that shared network stream with a cache
 * read of the same key. Results reach the main thread through a BaseObserver: onSuccess hands the
 * server list to the view, while the showToast override builds a fallback list from the bundled
 * MedType.json asset.
 */
package com.lanbetra.now.mvp_presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.MedType;
import com.lanbetra.now.mvp_contract.MedContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.AssetReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MedPresenter extends MvpBasePresenter<MedContract.IMedView> implements MedContract.IMedPresenter {

    /**
     * The cache key "MeditationType" must be identical in saveToCache and readCache. Otherwise the
     * copy written here is not the one cacheFirst reads back. onErrorResumeNext comes before map,
     * so a failed request emits no item and nothing is written to the cache.
     */
    public void loadMedTypes() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getTopCategories()
                .onErrorResumeNext(MedPresenter::emptyOnError)
                .map(CacheWriter.saveToCache("MeditationType"))
                .publish(CacheFirstTransformers.cacheFirst(
                        CacheHelper.readCache("MeditationType", true)
                ))
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseResult<List<MedType>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MedType>> baseResult) {
                        getView().showMedTypes(baseResult.getResult());
                    }

                    // 网络请求失败时读取本地 MedType.json
                    @Override
                    public void showToast(String content) {
                        // Fallback path: the asset text is parsed with Gson into a List<MedType>.
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // erasure would otherwise lose.
                        String text = AssetReader.readAssetText(App.getContext(), "MedType.json");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<MedType>>() {
                        }.getType();
                        // The ArrayList cast relies on Gson building an ArrayList when the target
                        // type is List.
                        ArrayList<MedType> list = (ArrayList<MedType>) NBSGsonInstrumentation.fromJson(gson, text, listType);
                        getView().showMedTypes(list);
                    }

                });
    }

    // 统一的错误处理：返回空结果
    private static ObservableSource emptyOnError(Throwable throwable) throws Exception {
        // Completes the stream without an item or an error, so the observer sees neither onSuccess
        // nor onError for a failed request.
        return Observable.empty();
    }

}
