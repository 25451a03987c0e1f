/*
 * Built from a Context; declares no members.
 */
package app.core.domain.repository

import android.content.Context

class LocalDataSource(context: Context)
