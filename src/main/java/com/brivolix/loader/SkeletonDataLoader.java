/*
 * Asset manager loader that reads a Spine skeleton JSON against the texture atlas sharing its base
 * name. The atlas is declared as a dependency, so the manager has it loaded before loadAsync asks
 * for it. The parsed data is held in a field between the async and sync steps and handed over by
 * loadSync.
 */
package com.brivolix.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a Spine skeleton NAME.json over the atlas NAME.atlas beside it.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.Parameters> {
    private SkeletonData data;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    private static String atlasPath(String fileName) {
        // Replaces the last extension, so boss_1a.json becomes boss_1a.atlas; a name with no dot
        // makes lastIndexOf return -1 and substring throw.
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(atlasPath(fileName), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
        data = new SkeletonJson(manager.get(atlasPath(fileName), TextureAtlas.class)).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
        SkeletonData result = data;
        // Cleared so the loader drops its reference once the asset manager holds the data.
        data = null;
        return result;
    }

    public static class Parameters extends AssetLoaderParameters<SkeletonData> {
    }
}
