/*
 * ViewModel that holds a settable repository reference, which is null until assigned.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.telraren.repositories.TelrarenRepository;

public final class RepositoryViewModel extends ViewModel {
  public TelrarenRepository repository;
}
