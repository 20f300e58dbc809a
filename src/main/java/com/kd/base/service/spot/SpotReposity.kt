/*
 * Forwards app event reports, with their action and referrer strings, to SpotService.
 */
package com.kd.base.service.spot

import com.hapi.datasource.BaseReposity

open class SpotReposity : BaseReposity<SpotService>() {

    suspend fun spot( action :String , referrer: String ) = apiService.spot( action , referrer)

}
