package com.chance.v4.naming;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/** Names cached image files by the MD5 of their URL. */
public class CacheFileNameGenerator extends Md5FileNameGenerator {
}
