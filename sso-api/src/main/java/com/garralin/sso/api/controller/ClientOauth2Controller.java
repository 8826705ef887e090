/*
 * Looks up an access token through SsoClient.queryAccessToken and returns the result wrapped as a
 * success Result. The response object is accepted but unused.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.SsoClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "OAuth2相关接口")
@RestController
@RequestMapping("/jckj/client/oauth2")
public class ClientOauth2Controller {
	@Autowired
	private SsoClient ssoClient;

	@ApiOperation(value = "查询访问令牌")
	@RequestMapping(value = "/query_access_token", method = RequestMethod.GET)
	public Result<RpcAccessToken> query_access_token(HttpServletRequest request, HttpServletResponse response,
			@ApiParam("访问令牌") @RequestParam(value = "access_token",  required = false) String access_token) throws Exception {
		return Result.createSuccess(ssoClient.queryAccessToken(access_token));
	}

}
