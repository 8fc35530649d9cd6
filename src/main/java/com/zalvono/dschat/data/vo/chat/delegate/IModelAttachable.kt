/*
 * Lets an implementer apply its values to a given model and return the resulting model.
 */
package com.zalvono.dschat.data.vo.chat.delegate

interface IModelAttachable<Model> {
	fun attachToModel(model: Model): Model
}
