/*
 * Application-wide component that exposes, on top of the base component getters, the video and
 * account managers, the account service, two executors, the ad controller, the user session and
 * the screen size.
 */
package com.privetix.aipaibase.di.component;

import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.account.service.AccountService;
import com.privetix.aipaibase.audit.ScreenSize;
import com.privetix.aipaibase.video.manager.VideoManager;
import com.privetix.base.clean.data.executor.ThreadExecutor;
import com.privetix.base.clean.domain.session.UserSession;
import com.privetix.base.di.component.BaseComponent;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component
public interface AppComponent extends BaseComponent {

  VideoManager getVideoManager();
  AccountManager getAccountManager();
  AccountService getAccountService();
  @Override
  @Named
  ThreadExecutor getIoExecutor();
  @Named
  ThreadExecutor getUiExecutor();

  AdController getAdController();

  UserSession getUserSession();

  ScreenSize getScreenSize();
}
