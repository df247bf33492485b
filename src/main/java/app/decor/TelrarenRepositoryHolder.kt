package app.decor

import com.telraren.repositories.TelrarenRepository

/**
 * Inject target that only needs a TelrarenRepository.
 */
class TelrarenRepositoryHolder {
    lateinit var repository: TelrarenRepository
}
