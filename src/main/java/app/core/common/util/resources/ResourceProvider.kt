/*
 * Built from a Context; declares no members.
 */
package app.core.common.util.resources

import android.content.Context

class ResourceProvider(context: Context)
