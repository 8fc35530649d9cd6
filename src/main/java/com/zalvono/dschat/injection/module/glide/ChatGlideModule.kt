/*
 * Lets Glide load the app's own model types as InputStream data: registerComponents calls
 * prependLoader once for each of five model classes, pairing each with its factory. prependLoader
 * turns the Kotlin class into its Java class and registers it against InputStream. Each factory
 * extends BaseModelLoaderFactory, which holds a supplier lambda and calls it to make a fresh
 * loader whenever Glide asks the factory to build one.
 */
package com.zalvono.dschat.injection.module.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.ImageFileLoader
import com.zalvono.dschat.loader.OpenGraphLoader
import com.zalvono.dschat.loader.StickerLoader
import com.zalvono.dschat.loader.ThumbnailLoader
import java.io.InputStream
import kotlin.reflect.KClass

@UserScope
class ChatGlideModule : AppGlideModule() {
    /**
     * Returning false stops Glide from scanning the manifest for other declared modules, so only
     * the registrations here are added.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    /**
     * Glide calls this during its own setup, before any request uses the registry.
     */
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // ***这里注册了自定义的Loader*** //
        registry.prependLoader(AvatarLoader.Model::class, AvatarLoaderFactory())
        registry.prependLoader(StickerLoader.Model::class, StickerLoaderFactory())
        registry.prependLoader(OpenGraphLoader.Model::class, OGLoaderFactory())
        registry.prependLoader(ThumbnailLoader.Model::class, ThumbnailLoaderFactory())
        registry.prependLoader(ImageFileLoader.ImageFileModel::class, ImageFileLoaderFactory())
    }

    /**
     * Inline helper so each registration only needs the model class and factory.
     */
    private inline fun <Model : Any> Registry.prependLoader(
        modelClazz: KClass<Model>,
        factory: BaseModelLoaderFactory<Model>
    ) {
        // Prepend puts this factory ahead of loaders already registered for the same model and
        // InputStream pair, so it is tried first.
        prepend(modelClazz.java, InputStream::class.java, factory)
    }

    /**
     * The supplier is the only thing subclasses provide.
     */
    abstract class BaseModelLoaderFactory<Model> protected constructor(
        val supplier: () -> ModelLoader<Model, InputStream>
    ) : ModelLoaderFactory<Model, InputStream> {
        /**
         * The multi-model factory is ignored, so these loaders never delegate to other registered
         * loaders.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Model, InputStream> =
            supplier()

        /**
         * No shared state is held, so teardown has nothing to release.
         */
        override fun teardown() = Unit

        class AvatarLoaderFactoryBase
    }

    /**
     * Each subclass fixes one model type and the loader constructor that handles it.
     */
    class AvatarLoaderFactory : BaseModelLoaderFactory<AvatarLoader.Model>(
        supplier = { AvatarLoader() }
    )

    class StickerLoaderFactory : BaseModelLoaderFactory<StickerLoader.Model>(
        supplier = { StickerLoader() }
    )

    //Open Graph loader
    class OGLoaderFactory : BaseModelLoaderFactory<OpenGraphLoader.Model>(
        supplier = { OpenGraphLoader() }
    )

    //thumbnail loader
    class ThumbnailLoaderFactory : BaseModelLoaderFactory<ThumbnailLoader.Model>(
        supplier = { ThumbnailLoader() }
    )

    //image file loader
    class ImageFileLoaderFactory : BaseModelLoaderFactory<ImageFileLoader.ImageFileModel>(
        supplier = { ImageFileLoader() }
    )
}
